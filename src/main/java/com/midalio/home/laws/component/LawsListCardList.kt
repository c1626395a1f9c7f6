/*
 * One section of a laws list: a header row with the category title and a view-all text button,
 * followed by one card per law. Clicks are handed back to the caller, which receives the law's
 * title and PDF reference.
 */
package com.midalio.home.laws.component

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import astra.composeapp.generated.resources.Res
import astra.composeapp.generated.resources.pdf_solid
import com.selvario.components.button.STextButton
import com.selvario.components.card.SCard
import com.selvario.components.icon.SIconView
import com.selvario.components.text.STextView
import com.selvario.components.utils.iconTintPrimary
import com.selvario.models.home.Law
import org.jetbrains.compose.resources.painterResource

/** A category's first laws; a law opens its PDF, and [onViewAll] the whole category. */
@Composable
fun LawsListCardList(laws: List<Law>, title: String, viewAllLabel: String, onViewAll: () -> Unit, onPdfClick: (String, String) -> Unit) {
    Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Weight 1 lets the title take all the width the button leaves, which pushes the
            // button to the end of the row.
            STextView(title, Modifier.weight(1f), style = MaterialTheme.typography.titleMedium)
            STextButton(text = viewAllLabel, onClick = onViewAll)
        }
        // Every law in the list gets a card, so the caller decides how many appear; a null title
        // or pdf is passed on as an empty string.
        laws.forEach { law ->
            SCard(Modifier.fillMaxWidth().padding(vertical = 4.dp), onClick = { onPdfClick(law.title.orEmpty(), law.pdf.orEmpty()) }) {
                Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                    SIconView(painterResource(Res.drawable.pdf_solid), tint = iconTintPrimary())
                    // Titles longer than two lines are cut off.
                    STextView(law.title.orEmpty(), Modifier.padding(start = 12.dp), maxLines = 2)
                }
            }
        }
    }
}
