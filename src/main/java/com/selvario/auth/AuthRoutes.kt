/*
 * Declares the type-safe navigation destinations for the auth flow. Each class's fields are
 * serialized as the route's arguments, and the view models read them back with toRoute.
 */
package com.selvario.auth

import kotlinx.serialization.Serializable

@Serializable data object AuthGraph
@Serializable data object Splash
@Serializable data object NoInternetConnection
@Serializable data object Login
@Serializable data class OTPVerify(val phone: String, val isFromResetPassword: Boolean)
@Serializable data class Register(val phoneNumber: String?, val otp: String?)
@Serializable data class ChangePassword(val dial: String, val phone: String, val otp: String)
