/*
 * Provides two payment building blocks: a dialog that reports the result of checking a payment,
 * and a row that offers one way to pay. Both are driven only by their parameters. Callers own the
 * loading and verified flags and change them as the check goes on. The composables decide only
 * what is shown and which taps get through.
 */
package com.midalio.home.payment.component

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp
import com.selvario.components.image.SImageView
import com.selvario.components.modifiers.clickable.sClickable
import com.selvario.components.progress.CircularProgress
import com.selvario.components.text.STextView

/**
 * A payment's outcome: a spinner with [message] while it is checked, then success or failure; it can
 * be closed once the check is over.
 */
@Composable
fun StatusDialog(message: String, isLoading: Boolean, isPaymentVerified: Boolean, onDismissRequest: () -> Unit) {
    // While isLoading is true, both outside-tap dismissal and the OK button are held back, so the
    // dialog cannot be closed until the caller clears the flag.
    AlertDialog(
        onDismissRequest = { if (!isLoading) onDismissRequest() },
        confirmButton = { if (!isLoading) TextButton(onClick = onDismissRequest) { STextView("OK") } },
        title = { STextView(if (isLoading) "Please wait" else if (isPaymentVerified) "Payment successful" else "Payment failed") },
        text = {
            Row(verticalAlignment = Alignment.CenterVertically) {
                if (isLoading) {
                    CircularProgress()
                    Spacer(Modifier.width(12.dp))
                    STextView(message)
                } else {
                    // On failure, an empty message falls back to a fixed text and a non-empty one
                    // is shown as given. On success, message is not shown.
                    STextView(if (isPaymentVerified) "The package is now yours." else message.ifEmpty { "The payment could not be completed." })
                }
            }
        }
    )
}

/** A way to pay: its logo, name and note; it shows a spinner while it opens. */
@Composable
fun PaymentItem(title: String, painter: Painter?, subtitle: String?, isLoading: Boolean, isSelected: Boolean, onClick: () -> Unit) {
    // The click is disabled while loading, so repeated taps during a pending payment do not reach
    // onClick.
    Row(Modifier.fillMaxWidth().sClickable(enabled = !isLoading, onClick = onClick).padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
        // Without a painter, the logo and its gap are skipped and the text starts at the row's
        // padding.
        painter?.let {
            SImageView(it, Modifier.size(40.dp))
            Spacer(Modifier.width(12.dp))
        }
        Column(Modifier.weight(1f)) {
            STextView(title, style = MaterialTheme.typography.titleMedium)
            subtitle?.let { STextView(it, style = MaterialTheme.typography.bodySmall) }
        }
        // The radio button takes the same onClick as the row, so tapping either one reaches the
        // caller.
        if (isLoading) CircularProgress() else RadioButton(selected = isSelected, onClick = onClick)
    }
}
