/*
 * Opens a websocket-only Socket.IO connection whose query carries the client id, the app token and
 * the token, and passes named events on as strings. It reports no connection status: its connect,
 * disconnect and error handlers do nothing, and setup exceptions are only printed. connectSocket
 * must run first, because on, emit, off and disconnect use the lateinit socket it assigns.
 */
package com.selvario.network.di

import com.selvario.network.socket.SocketManager
import io.socket.client.IO
import io.socket.client.Socket

class SocketManagerDesktop() : SocketManager {

    private lateinit var  socket: Socket

    private fun connect(clientId: String, appToken: String, token: String) {

        try {
            val options = IO.Options().apply {
                query =
                    "clientId=$clientId&apptoken=$appToken&token=$token"
                // After a drop it retries every 5000 ms, and each connect attempt times out after
                // 10000 ms.
                reconnection = true
                reconnectionDelay = 5000
                timeout = 10000
                transports = arrayOf("websocket")
            }

            socket = IO.socket(System.getProperty("midalio.socket", "https://socket.service.example/"), options)

            socket.on("connect") {

            }

            socket.on("disconnect") {

            }

            socket.on("connect_error") {

            }

            socket.connect()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun connectSocket(clientId: String, appToken: String, token: String) {
        connect(clientId, appToken, token)
    }

    override fun on(eventName: String, listener: (String) -> Unit) {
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
