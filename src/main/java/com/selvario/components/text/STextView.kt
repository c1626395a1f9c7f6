/*
 * Wraps Material3 Text with the app's defaults. A null style falls back to the ambient
 * LocalTextStyle, and overflow is always an ellipsis. The separate fontWeight, textDecoration and
 * size arguments override the matching fields of whichever style applies. When maxLines stays at
 * Int.MAX_VALUE, the text is not cut.
 */
package com.selvario.components.text

import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit

/**
 * The app's text: [style] defaults to the theme's body text and [color] to onSurface; a text cut by
 * [maxLines] ends with an ellipsis.
 */
@Composable
fun STextView(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle? = null,
    color: Color = MaterialTheme.colorScheme.onSurface,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
    fontWeight: FontWeight? = null,
    textDecoration: TextDecoration? = null,
    size: TextUnit = TextUnit.Unspecified
) {
    Text(
        text = text,
        modifier = modifier,
        style = style ?: LocalTextStyle.current,
        color = color,
        textAlign = textAlign,
        maxLines = maxLines,
        overflow = TextOverflow.Ellipsis,
        fontWeight = fontWeight,
        textDecoration = textDecoration,
        fontSize = size
    )
}
