/*
 * Pre-login socket contract: connect with the app token and a connected/disconnected callback,
 * then listen, send or unsubscribe by event name.
 */
package com.selvario.network.socket

/** The login screen's socket, on which a QR approval arrives. */
interface LoginSocketManager {
    fun connectSocket(appToken: String, onStatus: (Boolean) -> Unit)
    fun on(eventName: String, listener: (String) -> Unit)
    fun emit(eventName: String, data: String)
    fun off(eventName: String)
    fun disconnect()
}
