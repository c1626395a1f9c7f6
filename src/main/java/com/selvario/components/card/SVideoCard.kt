package com.selvario.components.card

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.selvario.components.image.SImageViewAsync
import com.selvario.components.text.STextView

/** A video in a list: thumbnail, title, description and the instructor's picture. */
@Composable
fun SVideoCard(title: String?, description: String?, thumbnail: String?, instructorImage: String?, onClick: () -> Unit) {
    SCard(modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp), onClick = onClick) {
        Row(Modifier.padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
            SImageViewAsync(thumbnail.orEmpty(), Modifier.size(width = 120.dp, height = 68.dp).clip(RoundedCornerShape(8.dp)))
            Spacer(Modifier.width(12.dp))
            Column(Modifier.weight(1f)) {
                STextView(text = title.orEmpty(), style = MaterialTheme.typography.titleSmall, maxLines = 2)
                Spacer(Modifier.height(4.dp))
                STextView(text = description.orEmpty(), style = MaterialTheme.typography.bodySmall, maxLines = 2)
            }
            instructorImage?.takeIf { it.isNotEmpty() }?.let {
                SImageViewAsync(it, Modifier.size(32.dp).clip(CircleShape))
            }
        }
    }
}
