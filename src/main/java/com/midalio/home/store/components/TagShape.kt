/*
 * Defines a tag-like outline: a point on the left whose two edges meet at mid-height, straight top
 * and bottom edges, and a right end rounded by a half circle as tall as the shape. Layout
 * direction and density are not used, so the shape is the same in both directions.
 */
package com.midalio.home.store.components

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

class TagShape : Shape {
    override fun createOutline(
        size: androidx.compose.ui.geometry.Size,
        layoutDirection: LayoutDirection,
        density: Density
    ): Outline {
        val path = Path().apply {
            // Start from the left point (triangle part)
            moveTo(0f, size.height / 2)
            // Each edge of the point spans half the height both across and down, so it slopes at
            // 45 degrees; a 100x20 size goes from (0,10) to (10,0).
            lineTo(size.height / 2, 0f)

            // Top edge
            lineTo(size.width, 0f)

            // Right semicircle
            arcTo(
                rect = Rect(
                    offset = Offset(size.width - size.height, 0f),
                    size = androidx.compose.ui.geometry.Size(size.height, size.height)
                ),
                startAngleDegrees = -90f,
                sweepAngleDegrees = 180f,
                forceMoveTo = false
            )

            // Bottom line back to the triangle part
            lineTo(size.height / 2, size.height)
            close()
        }
        return Outline.Generic(path)
    }

}
