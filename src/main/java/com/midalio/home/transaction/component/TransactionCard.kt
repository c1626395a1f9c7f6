/*
 * Renders one transaction row. It has an optional divider on top, the package banner loaded
 * asynchronously, the partner and package names, a date range, and the amount in the primary
 * color. It takes plain values rather than a model, so the caller decides what is shown and
 * whether the divider separates the row from the one above.
 */
package com.midalio.home.transaction.component

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.selvario.common.handler.formatting.formatDecimal
import com.selvario.components.image.SImageViewAsync
import com.selvario.components.text.STextView
import com.selvario.constant.DateTimeUtils

/** A payment: the package, when it was made and until when it holds, and the amount. */
@Composable
fun TransactionCard(
    partnerName: String,
    packageName: String?,
    startTime: String?,
    endTime: String?,
    packageBanner: String?,
    amount: Double?,
    showStatusDivider: Boolean
) {
    Column {
        if (showStatusDivider) HorizontalDivider()
        Row(Modifier.fillMaxWidth().padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            // A null banner reaches the async loader as an empty url.
            SImageViewAsync(packageBanner.orEmpty(), Modifier.size(56.dp).clip(RoundedCornerShape(8.dp)))
            Spacer(Modifier.width(12.dp))
            Column(Modifier.weight(1f)) {
                STextView(partnerName, style = MaterialTheme.typography.titleSmall)
                packageName?.let { STextView(it, style = MaterialTheme.typography.bodySmall) }
                // Both ends are reformatted to yyyy-MM-dd by DateTimeUtils.changeDate. With no end
                // time, the dash and the second date are left out entirely, and only the start
                // date is shown.
                STextView(DateTimeUtils.changeDate(startTime, "yyyy-MM-dd") + (endTime?.let { " – " + DateTimeUtils.changeDate(it, "yyyy-MM-dd") } ?: ""), style = MaterialTheme.typography.labelSmall)
            }
            // amount is passed to formatDecimal with two places even when it is null.
            STextView("Rs. ${amount.formatDecimal(2)}", color = MaterialTheme.colorScheme.primary)
        }
    }
}
