/*
 * Draws one notice as a tappable, full-width card. The title comes first, then an optional body
 * cut to three lines, then the date in a muted label style. A tap anywhere on the card goes to
 * onClick.
 */
package com.midalio.home.noticelist.component

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.selvario.components.card.SCard
import com.selvario.components.text.STextView

@Composable
fun NoticeCard(title: String, date: String, body: String? = null, onClick: () -> Unit) {
    SCard(Modifier.fillMaxWidth().padding(vertical = 6.dp), onClick = onClick) {
        Column(Modifier.padding(12.dp)) {
            STextView(title, style = MaterialTheme.typography.titleSmall)
            // A null body emits no text row, so the date follows the title directly.
            body?.let { STextView(it, style = MaterialTheme.typography.bodyMedium, maxLines = 3) }
            STextView(date, style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
}
