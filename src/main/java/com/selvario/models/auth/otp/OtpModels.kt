/*
 * Requests for sending an OTP, verifying an email and setting a password with an OTP.
 */
package com.selvario.models.auth.otp

import kotlinx.serialization.Serializable

@Serializable
data class SendOtpRequest(val mobile: String, val dialcode: String)

@Serializable
data class SendOtpResponseWrapper(val message: String? = null)

@Serializable
data class EmailVerifyRequest(val email: String)

/**
 * All four fields are required, so each must be present to build the request.
 */
@Serializable
data class RequestPasswordRequest(val mobile: String, val dialcode: String, val otp: String, val password: String)
