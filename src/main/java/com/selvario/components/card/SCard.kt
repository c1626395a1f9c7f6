/*
 * Wraps the Material 3 Card with a translucent background and border taken from the theme, a fixed
 * 2 dp border width and a click handler attached through sClickable, passing the caller's shape
 * and content straight through.
 */
package com.selvario.components.card

import androidx.compose.foundation.BorderStroke
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import com.selvario.components.modifiers.clickable.sClickable

@Composable
fun SCard(
    modifier: Modifier = Modifier,
    backgroundColor: Color = MaterialTheme.colorScheme.surfaceDim.copy(alpha = 0.19f),
    borderColor: Color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.19f),
    shape: Shape = CardDefaults.shape,
    onClick: () -> Unit = {},
    content: @Composable () -> Unit
) {
    // sClickable is chained after the caller's modifier and is applied even when onClick keeps its
    // empty default.
    androidx.compose.material3.Card(
        modifier = modifier.sClickable(onClick = onClick),
        shape = shape,
        border = BorderStroke(2.dp, borderColor),
        colors = CardDefaults.cardColors().copy(containerColor = backgroundColor),
        content = { content() }
    )
}
