/*
 * Runs the phone-and-password login alongside a QR login. HitLogin drives two stages: while the
 * password field is hidden it checks the number, and once a registered number reveals the field,
 * the same event logs in. Separately, a random token is combined with the IP the repository
 * reports to form the QR payload. The repository's live QR flow for that token is exposed for the
 * screen to collect. Both paths store the session through PrefAction and then navigate up
 * directly.
 */
package com.selvario.auth.login.viewmodel

import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import com.selvario.auth.login.data.DIAL_CODE
import com.selvario.auth.login.data.LoginEvent
import com.selvario.auth.repository.AuthLiveRepository
import com.selvario.auth.repository.AuthRepository
import com.selvario.common.handler.event.CommonNavigationEvent
import com.selvario.common.handler.uistate.CommonViewModel
import com.selvario.constant.PrefAction
import com.selvario.localstorage.SLocalStoreRepository
import com.selvario.models.NumberCheckRequest
import com.selvario.models.auth.login.LoginRequest
import com.selvario.models.auth.login.LoginResponseWrapper
import com.selvario.models.auth.login.QrCode
import com.selvario.network.apiresult.ResponseStatus
import com.selvario.network.di.json
import java.util.UUID
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The login screen: the phone number is checked first; a registered number then asks for its
 * password, an unknown one goes on to the OTP. Beside it waits the QR that another signed-in
 * device can approve.
 */
class NumberCheckViewModel(
    private val authRepository: AuthRepository,
    authLiveRepository: AuthLiveRepository,
    private val prefAction: PrefAction,
    localStore: SLocalStoreRepository
) : CommonViewModel() {
    /** Starts with the number last signed in with on this device, if the store still holds it. */
    var phoneNumber by mutableStateOf(localStore.getDataSync("phoneNumber").orEmpty())
        private set
    var password by mutableStateOf("")
        private set

    /**
     * Private mutable state behind a read-only State, so only this view model can reveal or hide
     * the password field.
     */
    private val _shouldShowPassword = mutableStateOf(false)
    val shouldShowPassword: State<Boolean> = _shouldShowPassword

    /** The token this app waits under; the QR carries it to the approving device. */
    private val appToken = UUID.randomUUID().toString()

    /** What the QR shows: the token, and the address it was made at, once that is known. */
    var qrData by mutableStateOf<String?>(null)
        private set

    /**
     * Built during construction from appToken, which must therefore be declared above it.
     * WhileSubscribed(5000) keeps the live connection for five seconds after the last collector
     * leaves, so a brief configuration change does not restart it. The value stays null until a
     * login arrives.
     */
    val loginFromQR: StateFlow<LoginResponseWrapper?>? =
        authLiveRepository.qrLogin(appToken).stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    /**
     * Remembers the last stored QR session, so the same response emitted again is not stored or
     * navigated twice.
     */
    private var qrSessionStored: LoginResponseWrapper? = null

    init {
        viewModelScope.launch {
            authRepository.getIPInfo().collect { result ->
                uiState.update { it.copy(isIpLoading = result is ResponseStatus.Loading) }
                // Any non-loading result builds the QR. A failed lookup still yields a code, with
                // a null ip, as in QrCode(appToken, null).
                if (result !is ResponseStatus.Loading) {
                    val ip = (result as? ResponseStatus.Success)?.data?.ip
                    qrData = json.encodeToString(QrCode(appToken, ip))
                }
            }
        }
    }

    fun onEvent(event: LoginEvent) {
        when (event) {
            is LoginEvent.UpdatePhoneNumber -> phoneNumber = event.phoneNumber.filter { it.isDigit() }
            is LoginEvent.UpdatePassword -> password = event.password
            // Returns to the number stage and clears the typed password, so the next HitLogin
            // checks the number again.
            LoginEvent.ResetShowPassword -> {
                _shouldShowPassword.value = false
                password = ""
            }
            // One button serves both stages, and the password flag decides which request runs.
            LoginEvent.HitLogin -> if (_shouldShowPassword.value) login() else checkNumber()
        }
    }

    private fun checkNumber() {
        // Exactly ten characters are required. Input is already digits only, so the length is the
        // whole check.
        if (phoneNumber.length != 10) {
            showError("Please enter a valid 10 digit phone number")
            return
        }
        viewModelScope.launch {
            // Only a primary result is acted on. A registered number reveals the password field.
            // Anything else, including null data or a null flag, navigates up.
            authRepository.checkNumber(NumberCheckRequest(phoneNumber, DIAL_CODE)).collect { result ->
                result.onPrimary { response ->
                    if (response.data?.isRegistered == true) _shouldShowPassword.value = true
                    else navigate(CommonNavigationEvent.NavigateUp)
                }
            }
        }
    }

    private fun login() {
        // isBlank also rejects a password made only of whitespace.
        if (password.isBlank()) {
            showError("Please enter your password")
            return
        }
        viewModelScope.launch {
            // The session is stored before navigating, inside the same collector, so it is saved
            // by the time navigation is requested.
            authRepository.login(LoginRequest(phoneNumber, DIAL_CODE, password = password)).collect { result ->
                result.onPrimary { response ->
                    prefAction.setLoginPreference(response)
                    navigate(CommonNavigationEvent.NavigateUpDirect)
                }
            }
        }
    }

    /** Stores the session that arrived through the QR, once, and goes home. */
    fun setLoginPreference(response: LoginResponseWrapper) {
        // The response is compared with == against the last stored one. The first call always
        // proceeds, because the field starts null.
        if (qrSessionStored == response) return
        // The field is set before launching, so a duplicate that arrives while the store is still
        // running is already rejected.
        qrSessionStored = response
        viewModelScope.launch {
            prefAction.setLoginPreference(response)
            navigate(CommonNavigationEvent.NavigateUpDirect)
        }
    }
}
