/*
 * Shows text clipped to collapsedLines with an ellipsis. When the layout reports overflow, a
 * primary-colored toggle appears beneath it. While the text is collapsed, its onTextLayout records
 * whether it overflows, and expandLabel turns the two flags into a label or null. Both flags reset
 * when the text changes.
 */
package com.selvario.components.text

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import com.selvario.components.modifiers.clickable.sClickable

/** The toggle's label under a text: none while the text fits, else "Read more" or "Read less". */
internal fun expandLabel(overflows: Boolean, expanded: Boolean): String? = when {
    expanded -> "Read less"
    overflows -> "Read more"
    else -> null
}

/** A text shown in [collapsedLines] lines, with a toggle to read it whole when it is longer. */
@Composable
fun ExpandableText(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle = LocalTextStyle.current,
    color: Color = MaterialTheme.colorScheme.onSurface,
    collapsedLines: Int = 3
) {
    // rememberSaveable keeps the expanded state across saved-state restore and resets it for new
    // text. overflows needs only remember, because every layout measures it again.
    var expanded by rememberSaveable(text) { mutableStateOf(false) }
    var overflows by remember(text) { mutableStateOf(false) }
    Column(modifier) {
        Text(
            text = text,
            style = style,
            color = color,
            maxLines = if (expanded) Int.MAX_VALUE else collapsedLines,
            overflow = TextOverflow.Ellipsis,
            onTextLayout = { if (!expanded) overflows = it.hasVisualOverflow }
        )
        expandLabel(overflows, expanded)?.let { label ->
            Text(
                text = label,
                style = style,
                color = MaterialTheme.colorScheme.primary,
                modifier = Modifier.sClickable { expanded = !expanded }
            )
        }
    }
}
