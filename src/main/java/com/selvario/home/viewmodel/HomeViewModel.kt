/*
 * Opens the socket with the stored token, student id and device id when the view model is made,
 * but only if a token is stored. It closes the socket when the view model is cleared, and only if
 * it opened one.
 */
package com.selvario.home.viewmodel

import androidx.lifecycle.ViewModel
import com.selvario.common.handler.devicedetails.getDeviceInfo
import com.selvario.localstorage.SLocalStoreRepository
import com.selvario.network.socket.SocketManager

/** Keeps the signed-in session's socket open while Home is shown. */
class HomeViewModel(
    private val socketManager: SocketManager,
    localStore: SLocalStoreRepository
) : ViewModel() {
    /**
     * Records whether connect was called, so onCleared only disconnects a socket this instance
     * opened.
     */
    private val connected: Boolean

    init {
        val token = localStore.getDataSync("token")
        connected = token != null
        // A missing student id or device id is sent as the empty string.
        if (token != null) {
            socketManager.connectSocket(localStore.getDataSync("studentId").orEmpty(), getDeviceInfo().deviceId.orEmpty(), token)
        }
    }

    override fun onCleared() {
        // A failing disconnect is swallowed, so clearing never throws.
        if (connected) runCatching { socketManager.disconnect() }
    }
}
