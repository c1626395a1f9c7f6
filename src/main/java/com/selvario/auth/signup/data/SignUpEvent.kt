package com.selvario.auth.signup.data

sealed interface SignUpEvent {
    data class UpdateSelectedQualification(val id: String, val value: String) : SignUpEvent
    data class UpdateSelectedGender(val gender: String) : SignUpEvent
    data class UpdateEmailAddress(val email: String) : SignUpEvent
    data class UpdateFullName(val name: String) : SignUpEvent
    data class UpdatePassword(val password: String) : SignUpEvent
    data class UpdateConfirmPassword(val password: String) : SignUpEvent
    data object HitSignUp : SignUpEvent
}
