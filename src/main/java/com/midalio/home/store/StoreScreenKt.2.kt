package com.midalio.home.store

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvario.components.modifiers.clickable.sClickable
import com.selvario.components.text.STextView

// Lays out the Explore and Buy Now buttons side by side in a row.
@Composable
private fun ActionButtons(
    onExploreClick: () -> Unit,
    onBuyClick: () -> Unit
) {
    // Both boxes weigh 1f, so they split the width left after the 16dp gap equally; a 360dp row
    // gives each (360 - 16) / 2 = 172dp. In each box, clip comes after sClickable, so only the
    // border, background and padding that follow it are cut to the 6dp corners.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Explore Button
        Box(
            modifier = Modifier
                .weight(1f) // This makes it take half the space
                .sClickable { onExploreClick() }
                .clip(RoundedCornerShape(size = 6.dp))
                .border(
                    2.dp,
                    MaterialTheme.colorScheme.primary,
                    RoundedCornerShape(6.dp)
                )
                .padding(horizontal = 6.dp, vertical = 12.dp),
            contentAlignment = Alignment.Center
        ) {
            // The text uses the same primary colour as the border, on an unfilled box.
            STextView(
                txt = "Explore",
                style = MaterialTheme.typography.labelMedium.copy(fontSize = 16.sp),
                color = MaterialTheme.colorScheme.primary,
                textAlign = TextAlign.Center
            )
        }

        // Buy Now Button
        Box(
            modifier = Modifier
                .weight(1f) // This makes it take half the space
                .sClickable { onBuyClick() }
                .clip(RoundedCornerShape(size = 6.dp))
                .background(color = MaterialTheme.colorScheme.primary)
                .padding(horizontal = 6.dp, vertical = 12.dp),
            contentAlignment = Alignment.Center
        ) {
            // The onPrimary text sits on the filled primary background, so the two colours must
            // change together.
            STextView(
                txt = "Buy Now",
                style = MaterialTheme.typography.labelMedium.copy(fontSize = 16.sp),
                color = MaterialTheme.colorScheme.onPrimary,
                textAlign = TextAlign.Center
            )
        }
    }
}
