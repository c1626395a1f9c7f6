/*
 * Opens a websocket-only Socket.IO connection that carries only the app token. It reports the
 * connection state through a callback: true on connect, and false on disconnect, on a connection
 * error or on a setup exception. connectSocket must run before on, emit, off or disconnect,
 * because those use the lateinit socket it assigns.
 */
package com.selvario.network.di

import com.selvario.network.socket.LoginSocketManager
import io.socket.client.IO
import io.socket.client.Socket

class LoginSocketManagerDesktop() : LoginSocketManager {

    private lateinit var  socket: Socket

    private fun connect(appToken: String, onStatus: (Boolean) -> Unit) {

        try {
            val options = IO.Options().apply {
                query =
                    "apptoken=$appToken"
                reconnection = true
                reconnectionDelay = 5000
                timeout = 10000
                transports = arrayOf("websocket")
            }

            // The server address comes from the midalio.socket system property and falls back to
            // the given default when the property is unset.
            socket = IO.socket(System.getProperty("midalio.socket", "https://socket.service.example/"), options)

            socket.on("connect") {
                onStatus(true)
            }

            socket.on("disconnect") {
                onStatus(false)
            }

            socket.on("connect_error") {
                onStatus(false)
            }

            socket.connect()

        } catch (e: Exception) {
            onStatus(false)
            e.printStackTrace()
        }
    }

    override fun connectSocket(appToken: String, onStatus: (Boolean) -> Unit) {
        connect(appToken, onStatus)
    }

    override fun on(eventName: String, listener: (String) -> Unit) {
        // Listeners receive only the first event argument as text; an event with no arguments
        // reaches them as the string "null".
        socket.on(eventName) { args ->
            listener(args.firstOrNull().toString())
        }
    }

    override fun emit(eventName: String, data: String) {
        socket.emit(eventName, data)
    }

    override fun off(eventName: String) {
        socket.off(eventName)
    }

    override fun disconnect() {
        socket.disconnect()
    }
}
