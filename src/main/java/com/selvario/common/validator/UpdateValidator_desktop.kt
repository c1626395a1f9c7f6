/*
 * Desktop update checks, where isUpdateAvailable always returns false, so no update is ever
 * reported.
 */
package com.selvario.common.validator

import androidx.compose.runtime.Composable

suspend fun isUpdateAvailable(): Boolean {
    return false
}

@Composable
fun startUpdate(onCompletedListener: ((Boolean) -> Unit)? = {}) {
    TODO("Not yet implemented")
}


fun restartApp() {
    TODO("Not yet implemented")
}
