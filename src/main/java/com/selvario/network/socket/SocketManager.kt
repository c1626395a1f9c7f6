/*
 * Signed-in socket contract: connect with client id, app token and session token, then listen,
 * send or unsubscribe by event name.
 */
package com.selvario.network.socket

/** The signed-in session's socket. */
interface SocketManager {
    fun connectSocket(clientId: String, appToken: String, token: String)
    fun on(eventName: String, listener: (String) -> Unit)
    fun emit(eventName: String, data: String)
    fun off(eventName: String)
    fun disconnect()
}
