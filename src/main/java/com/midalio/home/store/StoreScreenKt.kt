package com.midalio.home.store

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.PhoneEnabled
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.selvario.components.icon.SIconView
import com.selvario.components.text.STextView

// Phone row: a phone icon followed by two tappable phone numbers and a separator.
@Composable
private fun PhoneRow() {
    // The 0.8 alpha applies to every child, so the icon, both numbers and the separator are dimmed
    // together rather than one by one.
    Row(
        modifier = Modifier
            .alpha(0.8f)
            .padding(top = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        SIconView(
            imageVector = Icons.Rounded.PhoneEnabled,
            size = 16,
            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.tertiary),
        )
        Spacer(Modifier.width(5.dp))

        // maxLines = 1 keeps each number on a single line when the row is narrow.
        STextView(
            text = "9800000000",
            modifier = Modifier.clickable {

            },
            style = MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.SemiBold),
            color = MaterialTheme.colorScheme.primary,
            maxLines = 1,
        )

        // The separator uses onSurface and has no click modifier, so only the two numbers take the
        // primary colour and respond to taps.
        STextView(
            text = ", ",
            style = MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.SemiBold),
            color = MaterialTheme.colorScheme.onSurface,
        )

        STextView(
            text = "9800000001",
            modifier = Modifier.clickable {

            },
            style = MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.SemiBold),
            color = MaterialTheme.colorScheme.primary,
            maxLines = 1,
        )
    }
}
