/*
 * On desktop, OpenUrl does nothing and isViberInstalled always reports true.
 */
package com.selvario.common.handler.url

import androidx.compose.runtime.Composable
import java.awt.Desktop
import java.net.URI

// No-op on desktop
@Composable
fun OpenUrl(url: String) {
}


fun openPhone(phoneNumber: String) {
    // Passes a tel: URI to the system's default handler.
    Desktop.getDesktop().browse(
        URI.create("tel:$phoneNumber")
    )
}

fun isViberInstalled(): Boolean = true
