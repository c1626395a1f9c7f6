package com.midalio.home.store.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import com.selvario.components.image.SImageViewAsync
import com.selvario.models.home.Course

// Draws a course promotional image inside a padded, shadowed, clipped card.
@Composable
fun CourseLayout(
    course: Course,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // Modifier order matters here: the 32dp padding sits outside the shadow, leaving room for it
    // to draw, and the shadow comes before the clip so the clip does not cut it off.
    Box(
        modifier = Modifier
            .padding(32.dp)
            .graphicsLayer {
                courseLayoutGraphicsBlock(this)
            }
            .shadow(
                elevation = 4.dp,
                shape = RoundedCornerShape(12.dp)
            )
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(MaterialTheme.colorScheme.surfaceContainerHighest),
        contentAlignment = Alignment.Center
    ) {
        // A null promotionalImage becomes an empty URL, so the image view is always composed.
        SImageViewAsync(
            url = course.promotionalImage ?: "",
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .height(150.dp)
        )
    }
}

private fun courseLayoutGraphicsBlock(graphicsLayerScope: GraphicsLayerScope) {
    graphicsLayerScope.apply {
        // Offscreen renders the layer into its own buffer first, so the shadow and clipped content
        // are composited as one unit.
        compositingStrategy = CompositingStrategy.Offscreen
    }
}
