/*
 * Draws a placeholder avatar on a Canvas: a filled disc, a translucent body oval clipped to that
 * disc, and a translucent head circle above the centre. Every size comes from the canvas size, so
 * the figure scales with the modifier.
 */
package com.selvario.components.circle

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.unit.dp

@Composable
fun ThemedProfilePicture(modifier: Modifier = Modifier.size(360.dp)) {
    val borderColor = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.7f)
    val fillColor = MaterialTheme.colorScheme.outline.copy(alpha = 0.19f)

    Canvas(modifier = modifier) {
        val centerX = size.width / 2
        val centerY = size.height / 2
        // The smaller side sets the radius so the disc fits a non-square canvas; a 360×200 canvas
        // gives a radius of 100.
        val outerRadius = size.minDimension / 2

        // Outer circle
        drawCircle(
            color = borderColor,
            radius = outerRadius,
            center = Offset(centerX, centerY)
        )

        val outerCirclePath = Path().apply {
            addOval(
                Rect(
                    center = Offset(centerX, centerY),
                    radius = outerRadius
                )
            )
        }

        // The body oval reaches past the disc, so clipping to the disc's path trims its lower part
        // to the circle.
        clipPath(outerCirclePath, clipOp = ClipOp.Intersect) {
            // Ellipse for body
            val ellipseWidth = size.width * 0.8f

            val ellipseHeight = size.height * 0.6f
            val ellipseXOffset = centerX - ellipseWidth / 2
            // The body starts 7% of the height below the centre, so on a 360 square it spans 205.2
            // to 421.2 and its bottom is clipped.
            val ellipseYOffset = centerY + size.height * 0.07f
            drawOval(
                color = fillColor,
                topLeft = Offset(ellipseXOffset, ellipseYOffset),
                size = Size(ellipseWidth, ellipseHeight),
            )
        }

        // Head circle
        val headRadius = size.minDimension / 5
        val headXOffset = centerX

        // The head sits 20% of the height above the centre; on a 360 square its centre is at 108
        // with radius 72, so it stays inside the disc without clipping.
        val headYOffset = centerY - size.height * 0.2f
        drawCircle(
            color = fillColor,
            radius = headRadius,
            center = Offset(headXOffset, headYOffset)
        )
    }
}
