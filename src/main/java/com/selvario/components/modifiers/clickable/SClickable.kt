/*
 * Adds a click handler with no visual feedback.
 */
package com.selvario.components.modifiers.clickable

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.runtime.remember

/** A click with no ripple, as the app's cards and icons take it. */
fun Modifier.sClickable(enabled: Boolean = true, onClick: () -> Unit): Modifier = composed {
    // composed gives each use site its own remembered interaction source. With enabled false, taps
    // are dropped and the look stays the same.
    clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, enabled = enabled, onClick = onClick)
}
