/*
 * Wraps Compose's Image for painters and bitmaps. The bitmap overload wraps its bitmap in a
 * BitmapPainter and calls the painter overload, so both draw through one path. Painters default to
 * Fit and bitmaps to Crop.
 */
package com.selvario.components.image

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale

@Composable
fun SImageView(
    painter: Painter,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Fit,
    tint: ColorFilter? = null,
    contentDescription: String? = null
) {
    Image(painter = painter, contentDescription = contentDescription, modifier = modifier, contentScale = contentScale, colorFilter = tint)
}

@Composable
fun SImageView(imageBitmap: ImageBitmap, modifier: Modifier = Modifier, contentScale: ContentScale = ContentScale.Crop) {
    // Tint and description keep their null defaults here, so a bitmap is drawn untinted and
    // without a description.
    SImageView(painter = BitmapPainter(imageBitmap), modifier = modifier, contentScale = contentScale)
}
