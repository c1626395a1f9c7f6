/*
 * Two composable cards that show a cropped, rounded remote image with an optional caption of up to
 * two lines below it, wrapped in an SCard whose background is the theme background at zero alpha.
 * A click passes the id and the caption to the callback, with an empty string when the caption is
 * null. The video variant stacks overlays on the image in one Box: a centered play icon, an
 * optional paid/free badge at the bottom left, and an optional duration chip at the bottom right.
 */
package com.selvario.components.card

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import astra.composeapp.generated.resources.Res
import astra.composeapp.generated.resources.icon_video_play_button
import astra.composeapp.generated.resources.lock_round_open_solid
import astra.composeapp.generated.resources.lock_round_solid

import com.selvario.components.icon.SIconView
import com.selvario.components.image.SImageView
import com.selvario.components.image.SImageViewAsync
import com.selvario.components.text.STextView
import com.selvario.components.utils.iconTintOnBackground
import com.selvario.components.utils.iconTintPrimary

import org.jetbrains.compose.resources.painterResource

/**
 * The image fills the available width at a fixed height of `height` dp, and a null image is passed
 * on as an empty URL. The `width` parameter does not affect the layout here.
 */
@Composable
fun SCardTextVertical(
    modifier: Modifier = Modifier,
    image: String? = null,
    text: String? = null,
    id: String = "",
    height: Int = 200,
    width: Int = 150,
    textStyle: TextStyle = MaterialTheme.typography.bodyLarge,
    contentAlignment: Alignment.Horizontal = Alignment.Start,
    onClick: (id: String, title: String) -> Unit = { _, _ -> },
) {
    // The click lambda is remembered with onClick, id and text as keys, so the same instance is
    // reused across recompositions until one of those values changes.
    SCard(
        backgroundColor = MaterialTheme.colorScheme.background.copy(alpha = 0f),
        modifier = modifier,
        onClick = remember(onClick, id, text) { { onClick.invoke(id, text.orEmpty()) } }
    ) {
        // The image fills the column's width, so contentAlignment is visible only when the caption
        // is narrower than the column.
        Column(
            horizontalAlignment = contentAlignment,
        ) {
            // The modifier sets the size before the 12dp rounded clip, so the corners are cut on
            // the final box. Crop scales the image to cover that box and trims any overflow.
            SImageViewAsync(
                url = image ?: "",
                modifier = Modifier
                    .height(height.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp)),
                contentScale = ContentScale.Crop
            )
            // A caption is shown only for non-null text. An empty string still adds a text view
            // with its 8dp top gap.
            text?.let {
                STextView(
                    text = it,
                    style = textStyle,
                    modifier = Modifier.padding(top = 8.dp),
                    maxLines = 2,
                    color = MaterialTheme.colorScheme.onBackground,
                )
            }
        }
    }
}

/**
 * The image size comes from both `width` and `height`. isPaid and isPurchased are nullable, but
 * only a value of true takes effect, so null acts like false.
 */
@Composable
fun SCardTextVerticalVideo(
    modifier: Modifier = Modifier,
    shouldShowPaidOrFree: Boolean = false,
    image: String? = null,
    text: String? = null,
    id: String = "",
    duration: String? = null,
    height: Int = 200,
    isPaid: Boolean? = false,
    isPurchased: Boolean? = false,
    width: Int = 150,
    textStyle: TextStyle = MaterialTheme.typography.bodyLarge,
    contentAlignment: Alignment.Horizontal = Alignment.Start,
    onClick: (id: String, title: String) -> Unit = { _, _ -> },
) {
    // Unlike the plain card, this click lambda is not remembered, so a new one is built on every
    // composition.
    SCard(
        modifier = modifier,
        backgroundColor = MaterialTheme.colorScheme.background.copy(alpha = 0f),
        onClick = { onClick.invoke(id, text.orEmpty()) }
    ) {
        Column(horizontalAlignment = contentAlignment) {
            // Children are drawn in order, so each overlay sits on top of the image. The Box takes
            // its size from its largest child, which is normally the image.
            Box(contentAlignment = Alignment.Center) {
                SImageViewAsync(
                    url = image ?: "",
                    modifier = Modifier
                        .height(height.dp)
                        .width(width.dp)
                        .clip(RoundedCornerShape(12.dp)),
                    contentScale = ContentScale.Crop
                )
                // The Box's center alignment places this 48dp icon in the middle of the image.
                SImageView(
                    painter = painterResource(Res.drawable.icon_video_play_button),
                    modifier = Modifier.size(48.dp)
                )
                // The flag only decides whether a badge appears. isPaid then picks between the
                // Paid and Free contents.
                if (shouldShowPaidOrFree) {
                    Box(
                        modifier = Modifier
                            .align(Alignment.BottomStart)
                            .padding(start = 6.dp, bottom = 6.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        // This is a 26dp-high red pill with 6dp corners that holds the badge row.
                        Box(
                            modifier = Modifier
                                .clip(RoundedCornerShape(6.dp))
                                .background(Color(0xFFC00909))
                                .padding(horizontal = 6.dp)
                                .height(26.dp),
                            contentAlignment = Alignment.Center,
                        ) {
                            Row(
                                modifier = Modifier.padding(top = 5.dp, bottom = 6.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // Example: isPaid = true with isPurchased = null gives a closed
                                // lock with the primary tint plus "Paid". isPaid = null gives
                                // "Free".
                                if (isPaid == true) {
                                    SIconView(
                                        painter = painterResource(
                                            if (isPurchased == true) Res.drawable.lock_round_open_solid
                                            else Res.drawable.lock_round_solid
                                        ),
                                        size = 18,
                                        tint = if (isPurchased == true) iconTintOnBackground() else iconTintPrimary()
                                    )
                                    // This adds a 5dp gap between the lock icon and the label.
                                    Spacer(modifier = Modifier.width(5.dp))
                                    // The Paid label uses the theme onSurface color, while the
                                    // Free branch uses fixed white.
                                    STextView(
                                        text = "Paid",
                                        color = MaterialTheme.colorScheme.onSurface,
                                        style = MaterialTheme.typography.labelMedium.copy(
                                            fontWeight = FontWeight.SemiBold
                                        ),
                                        maxLines = 1,
                                    )
                                } else {
                                    STextView(
                                        text = "Free",
                                        color = Color(0xFFFFFFFF),
                                        style = MaterialTheme.typography.labelMedium.copy(
                                            fontWeight = FontWeight.SemiBold
                                        ),
                                        maxLines = 1,
                                    )
                                }
                            }
                        }
                    }
                }
                // The duration chip appears only when duration is non-null and is inset 6dp from
                // the image's bottom-right corner.
                duration?.let {
                    Box(
                        modifier = Modifier
                            .align(Alignment.BottomEnd)
                            .padding(end = 6.dp, bottom = 6.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        // The chip is 18dp high with 3dp horizontal padding on a black background
                        // at 70% alpha, holding a 10sp label.
                        Box(
                            modifier = Modifier
                                .clip(RoundedCornerShape(6.dp))
                                .background(Color.Black.copy(alpha = 0.7f))
                                .padding(horizontal = 3.dp)
                                .height(18.dp),
                            contentAlignment = Alignment.Center,
                        ) {
                            STextView(
                                text = it,
                                style = MaterialTheme.typography.labelSmall.copy(fontSize = 10.sp),
                                color = Color(0xFFFFFFFF),
                            )
                        }
                    }
                }
            }
            // The width is applied before the padding, so the caption box matches the image width
            // and the text gets that width minus 16dp. For example, width 150 leaves 134dp for
            // text, wrapped to at most two lines.
            text?.let {
                STextView(
                    text = it,
                    style = textStyle,
                    modifier = Modifier
                        .width(width.dp)
                        .padding(start = 8.dp, end = 8.dp, top = 8.dp),
                    maxLines = 2,
                    color = MaterialTheme.colorScheme.onBackground,
                )
            }
        }
    }
}
