package com.selvario.components.icon

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

/** An icon of [size] dp, tinted by [tint] when one is given. */
@Composable
fun SIconView(
    painter: Painter,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
    size: Int = 24,
    tint: ColorFilter? = null,
    contentScale: ContentScale = ContentScale.Fit
) {
    Image(painter = painter, contentDescription = contentDescription, modifier = modifier.size(size.dp), contentScale = contentScale, colorFilter = tint)
}

@Composable
fun SIconView(
    imageVector: ImageVector,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
    size: Int = 24,
    tint: ColorFilter? = null
) {
    SIconView(rememberVectorPainter(imageVector), modifier, contentDescription, size, tint)
}
