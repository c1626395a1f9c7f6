/*
 * Calls showToast with the message on first composition and whenever message changes.
 */
package com.selvario.components.toast

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

@Composable
fun SToast(message: String?){
    LaunchedEffect(message) {
        showToast(message)
    }
}
