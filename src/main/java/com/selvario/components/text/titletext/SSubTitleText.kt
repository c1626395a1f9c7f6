package com.selvario.components.text.titletext

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.selvario.components.text.STextView

/** The muted line under a screen's title. */
@Composable
fun SSubTitleText(title: String, modifier: Modifier = Modifier) {
    STextView(
        text = title,
        modifier = modifier,
        style = MaterialTheme.typography.bodyMedium,
        color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f)
    )
}
