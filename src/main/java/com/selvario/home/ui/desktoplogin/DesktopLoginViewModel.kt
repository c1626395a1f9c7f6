/*
 * Sign-in approval for a waiting device. The code is typed or pasted into code. approve() extracts
 * a token from it, sends it through the auth repository, and navigates up on the result's primary
 * branch.
 */
package com.selvario.home.ui.desktoplogin

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import com.selvario.auth.repository.AuthRepository
import com.selvario.common.handler.event.CommonNavigationEvent
import com.selvario.common.handler.uistate.CommonViewModel
import com.selvario.models.auth.login.LoginWithQRRequest
import com.selvario.models.auth.login.QrCode
import com.selvario.network.di.json
import kotlinx.coroutines.launch

/** Approves another device's login: the code its QR shows signs that device in with this session. */
class DesktopLoginViewModel(private val authRepository: AuthRepository) : CommonViewModel() {
    /**
     * Only updateCode can write this.
     */
    var code by mutableStateOf("")
        private set

    fun updateCode(value: String) {
        code = value
    }

    /** The waiting app's token, from the QR's text or as typed. */
    private fun token(): String = code.trim().let { text ->
        runCatching { json.decodeFromString<QrCode>(text).token }.getOrDefault(text)
    }

    fun approve() {
        val token = token()
        // Blank input stops here, before any request is made.
        if (token.isEmpty()) return showError("Please enter the code shown on the other device")
        // Each call launches a new collection, so repeated taps send repeated requests.
        viewModelScope.launch {
            authRepository.loginWitQR(LoginWithQRRequest(token)).collect { result ->
                result.onPrimary { navigate(CommonNavigationEvent.NavigateUp) }
            }
        }
    }
}
