package com.selvario.components.button

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import com.selvario.components.icon.SIconView

@Composable
fun SIconButton(painter: Painter, colorFilter: ColorFilter? = null, onClick: () -> Unit) {
    IconButton(onClick = onClick) { SIconView(painter = painter, size = 32, tint = colorFilter) }
}

@Composable
fun SIconButton(imageVector: ImageVector, colorFilter: ColorFilter? = null, onClick: () -> Unit) {
    SIconButton(rememberVectorPainter(imageVector), colorFilter, onClick)
}
