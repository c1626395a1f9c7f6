// Stand-in for the KMPNotifier library (com.mmk.kmpnotifier), which no registry serves. It keeps the
// members the app calls: push-topic subscriptions are recorded locally (desktop has no push service),
// and local notifications are shown through the system tray.
package com.mmk.kmpnotifier.notification

import com.mmk.kmpnotifier.notification.configuration.NotificationPlatformConfiguration
import java.awt.SystemTray
import java.awt.Toolkit
import java.awt.TrayIcon

object NotifierManager {
    interface Listener {
        /**
         * Nothing here ever calls onNewToken, since the stored listeners are never read; the
         * library calls it when the push service issues a new token.
         */
        fun onNewToken(token: String) {}
    }

    /**
     * The library's push notifier also gets and deletes the device token.
     */
    interface PushNotifier {
        suspend fun subscribeToTopic(topic: String)
        suspend fun unSubscribeFromTopic(topic: String)
    }

    private val listeners = linkedSetOf<Listener>()
    private val topics = linkedSetOf<String>()
    private var trayIcon: TrayIcon? = null

    /** Topics this device is subscribed to. */
    val subscribedTopics: Set<String> get() = synchronized(topics) { topics.toSet() }

    fun initialize(configuration: NotificationPlatformConfiguration) {
        if (configuration !is NotificationPlatformConfiguration.Desktop) return
        if (!configuration.showTrayIcon || !SystemTray.isSupported()) return
        try {
            val icon = TrayIcon(Toolkit.getDefaultToolkit().getImage(configuration.notificationIconPath), "Ledger Hub")
            icon.isImageAutoSize = true
            SystemTray.getSystemTray().add(icon)
            trayIcon = icon
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** A listener is kept once however often it is added. */
    fun addListener(listener: Listener) {
        synchronized(listeners) { listeners.add(listener) }
    }

    /** Keeps [listener] as the only listener; null removes them all. */
    fun setListener(listener: Listener?) {
        synchronized(listeners) {
            listeners.clear()
            listener?.let(listeners::add)
        }
    }

    /** Shows a local notification through the tray icon, when there is one. */
    fun notify(title: String, body: String) {
        trayIcon?.displayMessage(title, body, TrayIcon.MessageType.INFO)
    }

    fun getPushNotifier(): PushNotifier = object : PushNotifier {
        override suspend fun subscribeToTopic(topic: String) {
            synchronized(topics) { topics.add(topic) }
        }

        override suspend fun unSubscribeFromTopic(topic: String) {
            synchronized(topics) { topics.remove(topic) }
        }
    }
}
