package com.midalio

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.selvario.components.text.STextView

@Composable
private fun StatusMessage(title: String, message: String, action: (@Composable () -> Unit)? = null) {
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        STextView(text = title, style = MaterialTheme.typography.headlineSmall, textAlign = TextAlign.Center)
        Spacer(Modifier.height(8.dp))
        STextView(text = message, style = MaterialTheme.typography.bodyMedium, textAlign = TextAlign.Center)
        action?.let {
            Spacer(Modifier.height(24.dp))
            it()
        }
    }
}

@Composable
fun NoInternetScreen(onRetry: () -> Unit) {
    StatusMessage("No internet connection", "The server could not be reached. Check your connection and try again.") {
        Button(onClick = onRetry) { Text("Retry") }
    }
}

@Composable
fun UpdateAvailableScreen() {
    StatusMessage("Update required", "This version of Ledger Hub is no longer supported. Please install the latest version.")
}

@Composable
fun SecurityBreachScreen() {
    StatusMessage("Security check failed", "Ledger Hub cannot run while a debugger or agent is attached to it.")
}
