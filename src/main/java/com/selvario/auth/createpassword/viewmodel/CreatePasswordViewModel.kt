/*
 * Holds the new-password form and submits it. Field edits and the submit action arrive as
 * SignUpEvent values, reusing the sign-up events. Submitting checks length and match locally, then
 * calls the repository with the phone, dial code and OTP read from the ChangePassword route.
 */
package com.selvario.auth.createpassword.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.selvario.auth.ChangePassword
import com.selvario.auth.repository.AuthRepository
import com.selvario.auth.signup.data.SignUpEvent
import com.selvario.auth.signup.viewmodel.SignUpViewModel
import com.selvario.common.handler.event.CommonNavigationEvent
import com.selvario.common.handler.uistate.CommonViewModel
import com.selvario.models.auth.otp.RequestPasswordRequest
import kotlinx.coroutines.launch

/** Sets a new password for the route's number with the OTP it was verified with, then back to login. */
class CreatePasswordViewModel(
    private val authRepository: AuthRepository,
    savedStateHandle: SavedStateHandle
) : CommonViewModel() {
    /**
     * The phone, dial code and OTP come from the ChangePassword destination that this screen was
     * navigated to.
     */
    private val route = savedStateHandle.toRoute<ChangePassword>()

    var password by mutableStateOf("")
        private set
    var confirmPassword by mutableStateOf("")
        private set

    fun onEvent(event: SignUpEvent) {
        when (event) {
            is SignUpEvent.UpdatePassword -> password = event.password
            is SignUpEvent.UpdateConfirmPassword -> confirmPassword = event.password
            // Other sign-up events are ignored here.
            SignUpEvent.HitSignUp -> resetPassword()
            else -> Unit
        }
    }

    private fun resetPassword() {
        when {
            // The checks run in order and return at the first failure, so a short password reports
            // only the length error even if the confirmation also differs.
            password.length < SignUpViewModel.MIN_PASSWORD_LENGTH ->
                return showError("Password must have at least ${SignUpViewModel.MIN_PASSWORD_LENGTH} characters")
            password != confirmPassword -> return showError("Passwords do not match")
        }
        viewModelScope.launch {
            // Only the onPrimary branch is handled here. The form stays open unless that branch
            // navigates up.
            authRepository.changePasswordRequest(RequestPasswordRequest(route.phone, route.dial, route.otp, password)).collect { result ->
                result.onPrimary { navigate(CommonNavigationEvent.NavigateUp) }
            }
        }
    }
}
