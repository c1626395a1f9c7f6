/*
 * Decides the app's first screen and watches whether the backend is reachable. initializeApp turns
 * the status request's final result into a navigation event in status. connectivityStatus probes
 * the server's host and port in a loop, only while someone collects it. startSecurityCheck
 * publishes the device check's verdict. Null in status or securityCheckState means no answer yet.
 */
package com.selvario.status

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.midalio.SecurityCheckResult
import com.selvario.common.validator.isUpdateAvailable
import com.selvario.common.validator.securityCheck
import com.selvario.components.internet.ConnectivityStatus
import com.selvario.constant.NetworkConstant
import com.selvario.network.apiresult.ResponseStatus
import io.ktor.http.HttpStatusCode
import io.ktor.http.Url
import java.net.InetSocketAddress
import java.net.Socket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Destinations that initializeApp chooses between.
 */
sealed interface StatusResponseEvent {
    data object OnGoUpdateAvailableScreen : StatusResponseEvent
    data object OnGoAuthScreen : StatusResponseEvent
    data object OnGoHomeScreen : StatusResponseEvent
    data object NoInternetConnectionScreen : StatusResponseEvent
}

class StatusViewModel(private val statusRepository: StatusRepository) : ViewModel() {
    private val _status = MutableStateFlow<StatusResponseEvent?>(null)
    val status: StateFlow<StatusResponseEvent?> = _status.asStateFlow()

    private val _securityCheckState = MutableStateFlow<SecurityCheckResult?>(null)
    val securityCheckState: StateFlow<SecurityCheckResult?> = _securityCheckState.asStateFlow()

    /** Whether the backend can be reached, looked at every few seconds while the app shows it. */
    val connectivityStatus: StateFlow<ConnectivityStatus> = flow {
        // Host and port come from the base URL; Ktor's Url gives the scheme's default port when
        // none is written.
        val url = Url(NetworkConstant.BASE_URL)
        while (true) {
            // A plain TCP connect with a 2 s timeout; any exception, including a timeout or an
            // unknown host, counts as unreachable.
            val reachable = runCatching { Socket().use { it.connect(InetSocketAddress(url.host, url.port), 2000) } }.isSuccess
            emit(if (reachable) ConnectivityStatus.Available else ConnectivityStatus.Unavailable)
            delay(5000)
        }
    }.flowOn(Dispatchers.IO).distinctUntilChanged()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), ConnectivityStatus.Available)

    /**
     * Asks the server for the session's status and routes from its answer: an update first, then
     * home or sign-in; a refused session goes to sign-in, and no answer at all to the no-internet
     * screen. Each call starts over, so the no-internet screen's retry can call it again.
     */
    fun initializeApp() {
        // Cleared first, so anyone waiting for a non-null status sees this call's answer and not
        // the previous one.
        _status.value = null
        _securityCheckState.value = null
        viewModelScope.launch {
            statusRepository.statusRequest().collect { result ->
                when (result) {
                    is ResponseStatus.Loading -> Unit
                    is ResponseStatus.Success -> _status.value = when {
                        // A required update wins even for a signed-in user; the local
                        // isUpdateAvailable check runs only when the server did not demand an
                        // update.
                        result.data.data?.updateRequired == true || isUpdateAvailable() -> StatusResponseEvent.OnGoUpdateAvailableScreen
                        result.data.data?.isLoggedIn == true -> StatusResponseEvent.OnGoHomeScreen
                        else -> StatusResponseEvent.OnGoAuthScreen
                    }
                    is ResponseStatus.Error -> _status.value = when (result.code) {
                        // 401 and 403 lead to sign-in; any other error, with or without a status,
                        // shows the no-internet screen.
                        HttpStatusCode.Unauthorized.value, HttpStatusCode.Forbidden.value -> StatusResponseEvent.OnGoAuthScreen
                        else -> StatusResponseEvent.NoInternetConnectionScreen
                    }
                }
            }
        }
    }

    /**
     * The callback's boolean becomes Granted or Denied; until it runs, the state stays null.
     */
    fun startSecurityCheck() {
        securityCheck { pass ->
            _securityCheckState.value = if (pass) SecurityCheckResult.Granted else SecurityCheckResult.Denied
        }
    }

    /**
     * Every emission is ignored, so the outcome of sending the token is not recorded.
     */
    fun sendNewToken(token: String) {
        viewModelScope.launch { statusRepository.sendNewToken(token).collect {} }
    }
}
