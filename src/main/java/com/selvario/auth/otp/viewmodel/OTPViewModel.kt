/*
 * Requests an OTP for the phone from the OTPVerify route, once on creation and again on every
 * sendOtp call. The country code comes from the local store's "ccp" entry and falls back to
 * DIAL_CODE when that entry is absent.
 */
package com.selvario.auth.otp.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.selvario.auth.OTPVerify
import com.selvario.auth.login.data.DIAL_CODE
import com.selvario.auth.repository.AuthRepository
import com.selvario.common.handler.uistate.CommonViewModel
import com.selvario.localstorage.SLocalStoreRepository
import com.selvario.models.auth.otp.SendOtpRequest
import kotlinx.coroutines.launch

/** Sends the OTP to the route's phone number when the screen opens, and again on resend. */
class OTPViewModel(
    private val authRepository: AuthRepository,
    localStore: SLocalStoreRepository,
    savedStateHandle: SavedStateHandle
) : CommonViewModel() {
    val phoneNumber: String? = savedStateHandle.toRoute<OTPVerify>().phone
    val countryCode: String = localStore.getDataSync("ccp") ?: DIAL_CODE

    /**
     * This init block must follow the property initializers, because sendOtp reads phoneNumber and
     * countryCode.
     */
    init {
        sendOtp()
    }

    fun sendOtp() {
        // With no phone on the route, nothing is sent.
        val phone = phoneNumber ?: return
        viewModelScope.launch {
            // The success branch is empty, so this view model does not react to any outcome
            // itself.
            authRepository.sendOtp(SendOtpRequest(phone, countryCode)).collect { result ->
                result.onPrimary { }
            }
        }
    }
}
