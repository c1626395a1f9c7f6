package com.selvario.auth.repository

import com.selvario.models.auth.login.LoginResponseWrapper
import com.selvario.network.di.json
import com.selvario.network.socket.LoginSocketManager
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn

/** The login screen's live link: a QR approval made on another device arrives here. */
class AuthLiveRepository(
    private val loginSocketManager: LoginSocketManager,
    private val ioDispatcher: CoroutineDispatcher
) {
    /**
     * Waits on the socket of the QR made for [appToken] and emits the session that the approving
     * device hands over; the socket is closed when collection stops. A socket that cannot be
     * opened leaves the QR waiting with nothing to deliver.
     */
    fun qrLogin(appToken: String): Flow<LoginResponseWrapper> = callbackFlow {
        loginSocketManager.connectSocket(appToken) {}
        loginSocketManager.on(QR_LOGIN_EVENT) { payload ->
            runCatching { json.decodeFromString<LoginResponseWrapper>(payload) }.getOrNull()?.let { trySend(it) }
        }
        awaitClose {
            runCatching {
                loginSocketManager.off(QR_LOGIN_EVENT)
                loginSocketManager.disconnect()
            }
        }
    }.catch { it.printStackTrace() }.flowOn(ioDispatcher)

    companion object {
        const val QR_LOGIN_EVENT = "qr-login"
    }
}
