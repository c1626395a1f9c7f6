// Stand-in for KMPNotifier's platform configuration (see NotifierManager in this folder).
package com.mmk.kmpnotifier.notification.configuration

sealed interface NotificationPlatformConfiguration {
    data class Desktop(
        val showTrayIcon: Boolean,
        val notificationIconPath: String?
    ) : NotificationPlatformConfiguration
}
