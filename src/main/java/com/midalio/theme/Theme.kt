/*
 * Defines the app's light and dark Material color schemes. A theme wrapper picks between them from
 * the system dark-mode setting. An accessor exposes an extra faded blue that sits outside both
 * schemes.
 */
package com.midalio.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

private val Blue = Color(0xFF1E5EFF)
private val FadedBlue = Color(0xFF8AA8F0)

private val LightColors = lightColorScheme(primary = Blue, onPrimary = Color.White, secondary = Color(0xFF00897B))
private val DarkColors = darkColorScheme(primary = Color(0xFF9DB6FF), onPrimary = Color(0xFF0A2A7A), secondary = Color(0xFF4DB6AC))

fun getFadedBlue(): Color = FadedBlue

@Composable
fun MidaLioTheme(content: @Composable () -> Unit) {
    // The scheme is chosen on every composition, so a change to the system dark-mode setting
    // re-themes the content.
    MaterialTheme(colorScheme = if (isSystemInDarkTheme()) DarkColors else LightColors, content = content)
}
