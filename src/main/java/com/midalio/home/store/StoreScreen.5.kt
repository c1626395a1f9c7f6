package com.midalio.home.store

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.LocationOn
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.painterResource
import astra.composeapp.generated.resources.Res
import astra.composeapp.generated.resources.validity_icon
import com.selvario.components.icon.SIconView
import com.selvario.components.text.STextView

/**
 * The place shown is fixed text and never changes with any input.
 */
@Composable
private fun LocationRow() {
    Row(
        modifier = Modifier
            .alpha(0.8f)
            .padding(top = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        SIconView(
            image = Icons.Rounded.LocationOn,
            size = 16,
            tint = ColorFilter.tint(MaterialTheme.colorScheme.tertiary)
        )

        // This 5 dp gap between the 16-size icon and the label matches the one in ValidityRow.
        Spacer(modifier = Modifier.width(5.dp))

        STextView(
            text = "Chitwan, Nepal",
            style = MaterialTheme.typography.labelMedium.copy(
                fontWeight = FontWeight.SemiBold
            ),
            color = MaterialTheme.colorScheme.onSurface,
            maxLines = 2
        )
    }
}

/**
 * Same layout as LocationRow but with 12 dp of top padding instead of 8, so this row sits further
 * below the one above.
 */
@Composable
private fun ValidityRow(
    valid: Int?,
    period: String
) {
    // The 0.8 alpha on the row fades the icon and the text together, so both look equally muted.
    Row(
        modifier = Modifier
            .alpha(0.8f)
            .padding(top = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        SIconView(
            image = painterResource(Res.drawable.validity_icon),
            size = 16,
            tint = ColorFilter.tint(MaterialTheme.colorScheme.tertiary)
        )

        Spacer(modifier = Modifier.width(5.dp))

        // The template prints a null valid as the literal text "null". For example, valid = 3 with
        // period = "Months" shows "Valid For: 3 Months", while valid = null shows "Valid For: null
        // Months".
        STextView(
            text = "Valid For: $valid $period",
            style = MaterialTheme.typography.labelMedium.copy(
                fontWeight = FontWeight.SemiBold
            ),
            color = MaterialTheme.colorScheme.onSurface,
            maxLines = 2
        )
    }
}
