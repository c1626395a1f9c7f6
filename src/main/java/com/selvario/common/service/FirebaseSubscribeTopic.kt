/*
 * Keeps a device's push-notification topic subscriptions in step with student login state through
 * the kmpnotifier push notifier. Login subscribes to the student's own topic, a combined
 * student-and-device topic and the logged-in broadcast topic, and leaves the logged-out one.
 * Logout reverses each of those four steps.
 */
package com.selvario.common.service

import com.mmk.kmpnotifier.notification.NotifierManager

object FirebaseSubscribeTopic {

    suspend fun subscribeStudentLogin(studentId: String, deviceId: String) {
        NotifierManager.getPushNotifier().subscribeToTopic(studentId)
        // Joining the two IDs gives a topic that addresses only this student on this device.
        NotifierManager.getPushNotifier().subscribeToTopic("${studentId}${deviceId}")
        NotifierManager.getPushNotifier().subscribeToTopic("ALL_LOGGED_IN_STUDENTS")
        NotifierManager.getPushNotifier().unSubscribeFromTopic("ALL_LOGGED_OUT_STUDENTS")
    }

    suspend fun unSubscribeStudentLogin(studentId: String, deviceId: String) {
        NotifierManager.getPushNotifier().unSubscribeFromTopic(studentId)
        NotifierManager.getPushNotifier().unSubscribeFromTopic("${studentId}${deviceId}")
        NotifierManager.getPushNotifier().unSubscribeFromTopic("ALL_LOGGED_IN_STUDENTS")
        NotifierManager.getPushNotifier().subscribeToTopic("ALL_LOGGED_OUT_STUDENTS")
    }

    suspend fun subscribeAllDevicesLoggedInORLoggedOut() {
        NotifierManager.getPushNotifier().subscribeToTopic("ALL_DEVICES_LOGGED_IN_OR_LOGGED_OUT")
    }

    /**
     * A null device ID subscribes to nothing.
     */
    suspend fun subscribeToDeviceId(deviceId: String?) {
        deviceId?.let {
            NotifierManager.getPushNotifier().subscribeToTopic(it)
        }
    }

    /**
     * The live test ID itself serves as the topic name.
     */
    suspend fun subscribeForLiveTestResult(liveTestId: String) {
      NotifierManager.getPushNotifier().subscribeToTopic(liveTestId)
    }
}
