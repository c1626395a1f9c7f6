/*
 * Shows a full-width, error-colored banner with a fixed centered message while status is
 * Unavailable, and animates it in and out. Available hides it. The caller supplies the status;
 * nothing here checks the network itself.
 */
package com.selvario.components.internet

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.selvario.components.text.STextView

enum class ConnectivityStatus { Available, Unavailable }

/** A bar that tells the student the server cannot be reached, shown only while that is so. */
@Composable
fun ConnectivityStatusView(status: ConnectivityStatus, modifier: Modifier = Modifier) {
    // The caller's modifier goes to the animated container, while the inner text always fills that
    // container's width.
    AnimatedVisibility(visible = status == ConnectivityStatus.Unavailable, modifier = modifier) {
        STextView(
            text = "No internet connection",
            modifier = Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.error).padding(8.dp),
            color = MaterialTheme.colorScheme.onError,
            textAlign = TextAlign.Center
        )
    }
}
