package com.midalio.home.store.components

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import astra.composeapp.generated.resources.Res
import astra.composeapp.generated.resources.lock_round_open_solid
import com.selvario.components.icon.SIconView
import com.selvario.components.image.SImageViewAsync
import com.selvario.components.text.STextView
import com.selvario.components.utils.iconTintOnBackground
import org.jetbrains.compose.resources.painterResource

// Course card: optional course image, chapter name, content count with icon,
// an optional "Paid" badge and optional extra content below.
@Composable
fun CourseWithContentCard(
    currentChapter: Int,
    chapterName: String,
    icon: Painter,
    showVerified: Boolean = false,
    totalContentCountContent: String,
    modifier: Modifier = Modifier,
    courseImage: String? = null,
    content: (@Composable () -> Unit)? = null
) {
    // The spring has no bounce, so the card resizes smoothly without overshoot when its size
    // changes, for example when the image, the badge or the trailing content appears or
    // disappears.
    Column(
        modifier = modifier
            .animateContentSize(
                animationSpec = spring(
                    dampingRatio = Spring.DampingRatioNoBouncy,
                    stiffness = Spring.StiffnessMedium
                )
            )
    ) {
        Row(
            modifier = Modifier.padding(bottom = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // A null and an empty image URL are treated the same. The slot is then skipped
            // entirely, and the text starts at the card's left edge.
            if (!courseImage.isNullOrEmpty()) {
                // The 48dp slot holds the 40dp image plus the 8dp spacer, so the text always
                // starts at the same offset whenever an image is shown.
                Row(
                    modifier = Modifier
                        .height(40.dp)
                        .width(48.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    SImageViewAsync(
                        courseImage,
                        Modifier
                            .height(40.dp)
                            .width(40.dp)
                            .clip(RoundedCornerShape(12.dp))
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                }
            }
            // weight(1f) gives the text column all the width left after the image slot and the
            // badge. The badge keeps its natural width, and the end padding keeps the text 12dp
            // clear of it.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier
                    .weight(1f)
                    .padding(end = 12.dp)
            ) {
                STextView(
                    text = chapterName,
                    modifier = Modifier.alpha(0.8f),
                    textStyle = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.SemiBold)
                )

                // The alpha applies to the icon and the count together, matching the dimmed
                // chapter name.
                Row(
                    modifier = Modifier
                        .alpha(0.8f)
                        .padding(top = 6.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    SIconView(
                        imageVector = icon,
                        iconSize = 16,
                        iconColor = iconTintOnBackground()
                    )
                    Spacer(modifier = Modifier.width(5.dp))

                    // maxLines = 1 keeps the count row on a single line.
                    STextView(
                        text = totalContentCountContent.toString(),
                        textStyle = MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.SemiBold),
                        textColor = MaterialTheme.colorScheme.onSurface,
                        maxLines = 1,
                    )
                }
            }


            if (showVerified) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                    modifier = Modifier.fillMaxHeight()
                ) {
                    SIconView(
                        imageVector = painterResource(Res.drawable.lock_round_open_solid),
                        iconSize = 18,
                        iconColor = iconTintOnBackground()
                    )

                    Spacer(Modifier.width(5.dp))

                    STextView(
                        text = "Paid",
                        textStyle = MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.SemiBold),
                        textColor = MaterialTheme.colorScheme.onSurface,
                        maxLines = 1
                    )
                }
            }
        }
        // The extra content sits below the header row and its 12dp bottom padding. Nothing is
        // drawn when it is null.
        content?.invoke()
    }
}
