/*
 * Shapes for registration: pick lists of qualifications, affiliates and addresses, the register
 * request, and its answer. The answer carries the same login data as a sign-in.
 */
package com.selvario.models.auth.signup

import com.selvario.models.auth.login.LoginData
import com.selvario.models.auth.login.NameAndId
import kotlinx.serialization.Serializable

@Serializable
data class QualResponse(val id: String? = null, val name: String? = null)

@Serializable
data class QualResponseWrapper(val data: List<QualResponse>? = null)

/**
 * Uses the same item shape as the qualification list.
 */
@Serializable
data class AffilitiesResponseWrapper(val data: List<QualResponse>? = null)

@Serializable
data class AddressResponseWrapper(val data: List<NameAndId>? = null)

/** [avatar] is the picked photo as base64 PNG, when one was picked. */
@Serializable
data class RegisterRequest(
    val fullName: String,
    val email: String,
    val gender: String,
    val qualification: String,
    val password: String,
    val mobile: String,
    val dialcode: String,
    val otp: String,
    val avatar: String? = null
)

/**
 * Same payload as a login's answer, so registration yields a user and tokens too.
 */
@Serializable
data class RegResponseWrapper(val data: LoginData? = null, val message: String? = null)
