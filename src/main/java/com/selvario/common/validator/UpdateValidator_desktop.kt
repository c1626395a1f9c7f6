package com.selvario.common.validator

import androidx.compose.runtime.Composable

/**
 * Always reports no update on this platform.
 */
actual suspend fun isUpdateAvailable(): Boolean {
    return false
}

@Composable
actual fun startUpdate(onCompletedListener: ((Boolean) -> Unit)? = {}) {
    TODO("Not yet implemented")
}


fun restartApp() {
    TODO("Not yet implemented")
}
