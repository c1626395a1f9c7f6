/*
 * Draws a small indeterminate spinner in the theme's primary color, 24dp across with a 2dp stroke.
 * The fixed size is appended after the caller's modifier.
 */
package com.selvario.components.progress

import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun CircularProgress(modifier: Modifier = Modifier) {
    CircularProgressIndicator(modifier = modifier.size(24.dp), color = MaterialTheme.colorScheme.primary, strokeWidth = 2.dp)
}
