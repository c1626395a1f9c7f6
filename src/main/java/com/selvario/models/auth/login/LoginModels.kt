/*
 * Shapes of the login requests and of the signed-in user and tokens the server returns. They are
 * serialized by kotlinx.serialization under their property names.
 */
package com.selvario.models.auth.login

import kotlinx.serialization.Serializable

/** Signs in with a password, or with an OTP sent to the phone. */
@Serializable
data class LoginRequest(val mobile: String, val dialcode: String, val password: String? = null, val otp: String? = null)

/** What a login QR carries: the waiting app's token and the public address it was made at. */
@Serializable
data class QrCode(val token: String, val ip: String? = null)

/** Approves the login whose QR carries [token]. */
@Serializable
data class LoginWithQRRequest(val token: String)

/**
 * The property is named _id, so the JSON key is _id too; renaming it breaks decoding.
 */
@Serializable
data class NameAndId(val name: String? = null, val _id: String? = null)

@Serializable
data class Address(val manualAdd: String? = null, val _id: String? = null)

/**
 * Every field is optional, so partial user objects decode; address, qualification and affiliates
 * arrive as nested objects.
 */
@Serializable
data class User(
    val id: String? = null,
    val fullName: String? = null,
    val mobile: String? = null,
    val prepareCourse: String? = null,
    val prepareSubcourse: String? = null,
    val dialcode: String? = null,
    val avatar: String? = null,
    val gender: String? = null,
    val email: String? = null,
    val dob: String? = null,
    val address: Address? = null,
    val qualification: NameAndId? = null,
    val affiliates: NameAndId? = null,
    val deviceToken: String? = null
)

/**
 * Both tokens are nullable; a null token is the still-to-register case described on the wrapper
 * below.
 */
@Serializable
data class LoginData(val user: User? = null, val token: String? = null, val refreshToken: String? = null)

/** A login's answer; data without a token (after an OTP) means the number still has to register. */
@Serializable
data class LoginResponseWrapper(val data: LoginData? = null, val message: String? = null)
