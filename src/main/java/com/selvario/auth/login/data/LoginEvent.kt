package com.selvario.auth.login.data

sealed interface LoginEvent {
    data object ResetShowPassword : LoginEvent
    data class UpdatePassword(val password: String) : LoginEvent
    data class UpdatePhoneNumber(val phoneNumber: String) : LoginEvent
    data object HitLogin : LoginEvent
}

/** Nepal's dial code: every number the app signs in with is a Nepali one. */
const val DIAL_CODE = "977"
