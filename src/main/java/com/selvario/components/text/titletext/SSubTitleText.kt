/*
 * Lays out a title with an optional muted line beneath it. Without subText, the title is itself
 * shown as muted body text at 60% alpha. With subText, the title becomes full-color titleMedium
 * and the subText takes the muted body style.
 */
package com.selvario.components.text.titletext

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.selvario.components.text.STextView

/** A screen's lead line, and under it, muted, [subText] when there is one. */
@Composable
fun SSubTitleText(title: String, modifier: Modifier = Modifier, subText: String? = null) {
    Column(modifier) {
        STextView(
            text = title,
            style = if (subText == null) MaterialTheme.typography.bodyMedium else MaterialTheme.typography.titleMedium,
            color = if (subText == null) MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f) else MaterialTheme.colorScheme.onBackground
        )
        subText?.let {
            STextView(text = it, style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f))
        }
    }
}
