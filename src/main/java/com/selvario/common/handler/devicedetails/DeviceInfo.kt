package com.selvario.common.handler.devicedetails

import com.midalio.getUserDataPath
import java.io.File
import java.util.UUID

data class DeviceInfo(val deviceId: String?)

/** This install's id, made once and kept in the user's data folder. */
fun getDeviceInfo(): DeviceInfo {
    val file = File(getUserDataPath(), "device.id")
    val id = runCatching {
        if (!file.exists()) {
            file.parentFile?.mkdirs()
            file.writeText(UUID.randomUUID().toString())
        }
        file.readText().trim()
    }.getOrNull()
    return DeviceInfo(id)
}
