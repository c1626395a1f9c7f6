/*
 * Holds the OTP entry for the OTPVerify route and submits it with the route's phone and the fixed
 * dial code. updateOtp normalizes input as it is typed, and verifyOtp rejects anything short of
 * the full length. A primary result picks one of three navigation targets.
 */
package com.selvario.auth.otp.action.login.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.selvario.auth.OTPVerify
import com.selvario.auth.login.data.DIAL_CODE
import com.selvario.auth.repository.AuthRepository
import com.selvario.common.handler.event.CommonNavigationEvent
import com.selvario.common.handler.uistate.CommonViewModel
import com.selvario.constant.PrefAction
import com.selvario.models.auth.login.LoginRequest
import kotlinx.coroutines.launch

/**
 * Verifies the OTP. For a password reset it goes on to the new password; otherwise a known number
 * is signed in and goes home, and a new one goes on to register.
 */
class LoginViewModel(
    private val authRepository: AuthRepository,
    private val prefAction: PrefAction,
    savedStateHandle: SavedStateHandle
) : CommonViewModel() {
    private val route = savedStateHandle.toRoute<OTPVerify>()
    val phoneNumber: String? = route.phone

    var otp by mutableStateOf("")
        private set

    fun updateOtp(value: String) {
        // Non-digits are dropped and the rest is cut to OTP_LENGTH. For example, "12a34567" keeps
        // 1234567 and becomes "123456".
        otp = value.filter { it.isDigit() }.take(OTP_LENGTH)
    }

    fun verifyOtp() {
        // Through updateOtp the code can never exceed OTP_LENGTH, so this check rejects partial
        // codes.
        if (otp.length != OTP_LENGTH) {
            showError("Please enter the $OTP_LENGTH digit code")
            return
        }
        viewModelScope.launch {
            authRepository.verifyOtp(LoginRequest(route.phone, DIAL_CODE, otp = otp)).collect { result ->
                result.onPrimary { response ->
                    when {
                        // The reset flag is checked first, so during a password reset no session
                        // is stored even when the response carries a token.
                        route.isFromResetPassword -> navigate(CommonNavigationEvent.NavigateUpThird)
                        // With a token, the session is stored before navigating. Without one, the
                        // user is sent up instead.
                        response.data?.token != null -> {
                            prefAction.setLoginPreference(response)
                            navigate(CommonNavigationEvent.NavigateUpDirect)
                        }
                        else -> navigate(CommonNavigationEvent.NavigateUp)
                    }
                }
            }
        }
    }

    companion object {
        const val OTP_LENGTH = 6
    }
}
