/*
 * Cells for a law category: a card for each law that reports its title and PDF reference when
 * tapped, and a row holding a centered progress spinner.
 */
package com.midalio.home.lawscategory

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import astra.composeapp.generated.resources.Res
import astra.composeapp.generated.resources.pdf_solid
import com.selvario.components.card.SCard
import com.selvario.components.icon.SIconView
import com.selvario.components.progress.CircularProgress
import com.selvario.components.text.STextView
import com.selvario.components.utils.iconTintPrimary
import com.selvario.models.home.Law
import org.jetbrains.compose.resources.painterResource

/** A law; it opens its PDF. */
@Composable
fun CategoryWiseLawsItem(law: Law, onClick: (String, String) -> Unit) {
    // A null title or pdf reaches onClick as an empty string, in that order: title first, then
    // pdf.
    SCard(Modifier.fillMaxWidth(), onClick = { onClick(law.title.orEmpty(), law.pdf.orEmpty()) }) {
        Column(Modifier.padding(12.dp)) {
            SIconView(painterResource(Res.drawable.pdf_solid), size = 32, tint = iconTintPrimary())
            // Shows up to three lines of title under a size-32 icon.
            STextView(law.title.orEmpty(), Modifier.padding(top = 8.dp), maxLines = 3)
        }
    }
}

/**
 * Full-width row with 16 dp padding that holds a centered circular progress indicator.
 */
@Composable
fun LoadingFooter() {
    Box(Modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) { CircularProgress() }
}
