/*
 * Lays out a clickable settings row: a primary-tinted icon, a 16dp gap, a title that takes the
 * remaining width, and an optional trailing spinner. One flag, showButtonProgress, both shows the
 * spinner and disables the click, so a tap cannot be repeated while the row's action is running.
 */
package com.selvario.components.item

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp
import com.selvario.components.icon.SIconView
import com.selvario.components.modifiers.clickable.sClickable
import com.selvario.components.progress.CircularProgress
import com.selvario.components.text.STextView
import com.selvario.components.utils.iconTintPrimary

/** A settings row: icon and title, taking no click while [showButtonProgress] shows its spinner. */
@Composable
fun SItem(title: String, iconRes: Painter, showButtonProgress: Boolean = false, onClick: () -> Unit) {
    // sClickable comes before padding, so the 14dp vertical padding is part of the tap area.
    Row(
        modifier = Modifier.fillMaxWidth().sClickable(enabled = !showButtonProgress, onClick = onClick).padding(vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        SIconView(painter = iconRes, tint = iconTintPrimary())
        Spacer(Modifier.width(16.dp))
        // weight(1f) gives the title whatever width the icon, gap and spinner leave, so a long
        // title shrinks instead of pushing the spinner out.
        STextView(text = title, modifier = Modifier.weight(1f), style = MaterialTheme.typography.titleSmall)
        if (showButtonProgress) CircularProgress()
    }
}
