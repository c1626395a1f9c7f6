/*
 * Two small card-style composables for a description page: an expandable question card whose open
 * flag lives in saveable state, and a row that pairs an optional label with a value. Neither holds
 * any data beyond what its caller passes in.
 */
package com.midalio.home.description.component

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.selvario.components.card.SCard
import com.selvario.components.text.STextView

/** A question that shows its answer when tapped. */
@Composable
fun FaqItem(question: String, answer: String) {
    // Keyed by question, so a different question starts collapsed again; rememberSaveable keeps
    // the flag across configuration changes.
    var open by rememberSaveable(question) { mutableStateOf(false) }
    // The whole card is the tap target, and each tap flips the flag.
    SCard(Modifier.fillMaxWidth(), onClick = { open = !open }) {
        Column(Modifier.padding(12.dp)) {
            STextView((if (open) "− " else "+ ") + question, style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.SemiBold))
            // The answer is composed only while open, rather than being hidden.
            if (open) STextView(answer, Modifier.padding(top = 6.dp), style = MaterialTheme.typography.bodyMedium)
        }
    }
}

/** A detail line: [description] as its label, then [value]. */
@Composable
fun ListingCard(value: String, description: String? = null, descriptionStyle: TextStyle) {
    Row(Modifier.fillMaxWidth()) {
        // A null description drops both the label and its 6 dp gap, but an empty string still
        // keeps the gap.
        description?.let {
            STextView(it, style = descriptionStyle)
            Spacer(Modifier.width(6.dp))
        }
        STextView(value, style = MaterialTheme.typography.bodyMedium)
    }
}
