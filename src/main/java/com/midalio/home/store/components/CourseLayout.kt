/*
 * Provides three Compose card layouts for course listings, built from Box, Row and Column
 * containers and the shared SImageViewAsync, SIconView and STextView components. CourseLayout
 * shows only a course's promotional image in a shadowed, rounded card and passes taps to its
 * onClick through sClickable. CourseWithContentCard lays out a chapter header with an optional
 * thumbnail, the chapter name, a count with an icon and an optional paid badge, then appends
 * caller-supplied content and animates size changes. CourseCardNew builds a fuller listing card
 * from mostly nullable fields: an image or fallback icon, the name, info rows, prices with a
 * computed discount, Explore and Buy Now buttons, and optional stats and difficulty rows. What is
 * drawn depends on the parameters and theme values read during each composition.
 */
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
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.font.FontWeight
import astra.composeapp.generated.resources.Res
import astra.composeapp.generated.resources.lock_round_open_solid
import com.selvario.components.icon.SIconView
import com.selvario.components.text.STextView
import com.selvario.components.utils.iconTintOnBackground
import org.jetbrains.compose.resources.painterResource
import androidx.compose.foundation.border
import androidx.compose.material.Divider
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.LocationOn
import androidx.compose.material.icons.rounded.PhoneEnabled
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.sp
import astra.composeapp.generated.resources.icon_chapter_test_new
import astra.composeapp.generated.resources.icon_test_hammer
import astra.composeapp.generated.resources.validity_icon
import com.selvario.common.handler.formatting.formatDecimal
import com.selvario.components.modifiers.clickable.sClickable

// Draws a course promotional image inside a padded, shadowed, clipped card that reports a tap.
@Composable
fun CourseLayout(
    course: Course,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // Modifier order sets the geometry. The 32dp padding comes first, so the shadow, clip,
    // background and tap area all sit inside that margin, and taps in the margin do not reach
    // onClick. The shadow comes before the clip, so it is drawn outside the rounded bounds instead
    // of being cut off. The clip comes before the background, so the fill follows the 12dp
    // corners.
    Box(
        modifier = modifier
            .padding(32.dp)
            .graphicsLayer {
                // Delegates to courseLayoutGraphicsBlock, so everything after this point in the
                // chain, shadow included, is drawn through a layer whose compositing strategy is
                // set there.
                courseLayoutGraphicsBlock(this)
            }
            .shadow(
                elevation = 4.dp,
                shape = RoundedCornerShape(12.dp)
            )
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(MaterialTheme.colorScheme.surfaceContainerHighest)
            .sClickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        // The image spans the card width at a fixed 150dp height and is clipped to the same 12dp
        // corners as the card. A null promotionalImage is passed on as an empty URL rather than
        // skipping the image call.
        SImageViewAsync(
            url = course.promotionalImage ?: "",
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .height(150.dp)
        )
    }
}

/**
 * Receives the GraphicsLayerScope from CourseLayout's graphicsLayer block and mutates it in place;
 * it returns nothing, so its effect exists only when called inside that block.
 */
private fun courseLayoutGraphicsBlock(graphicsLayerScope: GraphicsLayerScope) {
    graphicsLayerScope.apply {
        // Offscreen makes the layer render its content into a separate buffer first and then
        // composite the result, whatever the layer's other parameters are.
        compositingStrategy = CompositingStrategy.Offscreen
    }
}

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
    // animateContentSize with a non-bouncing, medium-stiffness spring makes size changes settle
    // smoothly instead of jumping. Such changes include content switching between null and a
    // composable, or the image slot appearing.
    Column(
        modifier = modifier
            .animateContentSize(
                animationSpec = spring(
                    dampingRatio = Spring.DampingRatioNoBouncy,
                    stiffness = Spring.StiffnessMedium
                )
            )
    ) {
        // Header row: the optional image slot, the weighted text column and the optional badge sit
        // side by side, vertically centred, with 12dp below before any extra content.
        Row(
            modifier = Modifier.padding(bottom = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // isNullOrEmpty skips the slot for both null and an empty string, so the text then
            // starts at the row's leading edge with no gap.
            if (!courseImage.isNullOrEmpty()) {
                // The slot is fixed at 48dp wide, which is the 40dp square image plus the 8dp
                // spacer after it (40 + 8 = 48). This way the text column begins at the same
                // offset whenever an image is present.
                Row(
                    modifier = Modifier
                        .height(40.dp)
                        .width(48.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The thumbnail is a 40dp square clipped to 12dp rounded corners.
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
            // weight(1f) gives this column all the width left after the image slot and badge, so
            // long chapter names stay inside it instead of pushing the badge off the row. The 12dp
            // end padding keeps the text apart from the badge.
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
                    style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.SemiBold)
                )

                // Count row: the icon, a 5dp gap, then the count text on a single line, all dimmed
                // to 0.8 alpha like the chapter name above.
                Row(
                    modifier = Modifier
                        .alpha(0.8f)
                        .padding(top = 6.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    SIconView(
                        painter = icon,
                        size = 16,
                        tint = iconTintOnBackground()
                    )
                    Spacer(modifier = Modifier.width(5.dp))

                    // The count text is shown exactly as the caller formats
                    // totalContentCountContent; maxLines = 1 keeps the row one line tall.
                    STextView(
                        text = totalContentCountContent.toString(),
                        style = MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.SemiBold),
                        color = MaterialTheme.colorScheme.onSurface,
                        maxLines = 1,
                    )
                }
            }


            // The badge is drawn only when showVerified is true; with the default false, the
            // weighted column fills the row up to its end padding.
            if (showVerified) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                    modifier = Modifier.fillMaxHeight()
                ) {
                    SIconView(
                        painter = painterResource(Res.drawable.lock_round_open_solid),
                        size = 18,
                        tint = iconTintOnBackground()
                    )

                    Spacer(Modifier.width(5.dp))

                    // The badge stacks the lock icon above the fixed text "Paid", centred
                    // horizontally in its own column.
                    STextView(
                        text = "Paid",
                        style = MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.SemiBold),
                        color = MaterialTheme.colorScheme.onSurface,
                        maxLines = 1
                    )
                }
            }
        }
        // Extra content, when supplied, is placed under the header row inside the animated column;
        // a null content adds nothing.
        content?.invoke()
    }
}

/**
 * Builds a listing card for a purchasable package and reports taps on the card or the Explore
 * button through onClick, and on Buy Now through onBuyClick. Both packageprice and
 * packageDiscountprice must be non-null when this composes, because the discount badge unwraps
 * them with !!, which throws NullPointerException on null.
 */
@Composable
fun CourseCardNew(
    courseName: String,
    modifier: Modifier = Modifier,
    totalQuestions: String? = null,
    totalMarks: String? = null,
    difficulty: String? = null,
    isPaid: Boolean? = false,
    isPurchased: Boolean? = false,
    noteDescription: String? = null,
    currency: String? = null,
    valid: Int? = null,
    period: String? = null,
    startDate: String? = null,
    endDate: String? = null,
    packageDiscountprice: Double? = null,
    packageprice: Double? = null,
    shouldShowDivider: Boolean = true,
    noteImage: String? = null,
    onBuyClick: () -> Unit = {},
    onClick: () -> Unit = {}
) {
    // Outer card: 12dp padding on the start, top and end but none at the bottom, then the rounded
    // clip, tap handling and fill. Because the padding comes first, only the inner area calls
    // onClick, not the margin.
    Box(
        modifier = Modifier
            .padding(start = 12.dp, top = 12.dp, end = 12.dp)
            .clip(RoundedCornerShape(12.dp))
            .sClickable(onClick = onClick)
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surfaceContainerHighest)
        ,
        contentAlignment = Alignment.TopStart, // Anchors content to the start
    ) {
        // The caller's modifier lands on this inner column rather than the outer card, so padding
        // or size passed in shapes the content inside the rounded background. align(Center)
        // overrides the box's TopStart alignment for this child.
        Column(
            modifier = modifier.align(Alignment.Center),
            verticalArrangement = Arrangement.Center
        ) {
            // A non-empty noteImage is shown full width with rounded corners. A null or empty
            // value falls back to a 48dp icon drawn with tint = null at 0.8 alpha.
            if (!noteImage.isNullOrEmpty()) {
                Column(
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    SImageViewAsync(
                        url = noteImage,
                        modifier = Modifier
                            .alpha(1f)
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(12.dp)),
                    )
                }
            } else {
                SIconView(
                    painter = painterResource(Res.drawable.icon_test_hammer),
                    modifier = Modifier.alpha(0.8f),
                    size = 48,
                    contentScale = ContentScale.Fit,
                    tint = null
                )
            }
            // Body row: the weighted column takes the full width, so SpaceBetween has no other
            // child to separate it from.
            Row(
                modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The course name uses titleLarge with medium weight and wraps to at most
                    // three lines.
                    STextView(
                        text = courseName,
                        style = MaterialTheme.typography.titleLarge.copy(
                            fontWeight = FontWeight.Medium,
                        ),
                        color = MaterialTheme.colorScheme.onSurface,
                        maxLines = 3
                    )
                    // First of three info rows that share one layout: a 16dp icon tinted with the
                    // theme's tertiary colour, a 5dp gap, and up to two lines of text dimmed to
                    // 0.8 alpha. This row and the phone row below show fixed text that is not
                    // taken from any parameter.
                    Row(
                        modifier = Modifier.alpha(0.8f).padding(top = 8.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        SIconView(
                            imageVector = Icons.Rounded.LocationOn,
                            size = 16,
                            tint = ColorFilter.tint(MaterialTheme.colorScheme.tertiary)
                        )
                        Spacer(Modifier.width(5.dp))
                        STextView(
                            text = "Sample Road (Near City Square)",
                            style = MaterialTheme.typography.labelMedium.copy(
                                fontWeight = FontWeight.SemiBold
                            ),
                            color = MaterialTheme.colorScheme.onSurface,
                            maxLines = 2
                        )
                    }
                    Row(
                        modifier = Modifier.alpha(0.8f).padding(top = 12.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        SIconView(
                            painter = painterResource(Res.drawable.validity_icon),
                            size = 16,
                            tint = ColorFilter.tint(MaterialTheme.colorScheme.tertiary)
                        )
                        Spacer(Modifier.width(5.dp))
                        // The validity line places valid then period after the label, separated by
                        // a space; for example, valid = 6 and period = "Months" give "Valid For: 6
                        // Months".
                        STextView(
                            text = "Valid For: ${valid} ${period}",
                            style = MaterialTheme.typography.labelMedium.copy(
                                fontWeight = FontWeight.SemiBold
                            ),
                            color = MaterialTheme.colorScheme.onSurface,
                            maxLines = 2
                        )
                    }
                    // Phone row: same icon, gap and text layout as the two rows above, using the
                    // rounded phone icon.
                    Row(
                        modifier = Modifier.alpha(0.8f).padding(top = 12.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        SIconView(
                            imageVector = Icons.Rounded.PhoneEnabled,
                            size = 16,
                            tint = ColorFilter.tint(MaterialTheme.colorScheme.tertiary)
                        )
                        Spacer(Modifier.width(5.dp))
                        STextView(
                            text = "9800000000, 9800000001",
                            style = MaterialTheme.typography.labelMedium.copy(
                                fontWeight = FontWeight.SemiBold
                            ),
                            color = MaterialTheme.colorScheme.onSurface,
                            maxLines = 2
                        )
                    }
                    // A divider framed by 12dp spacers above and below separates the info rows
                    // from the price row.
                    Spacer(Modifier.height(12.dp))
                    Divider()
                    Spacer(Modifier.height(12.dp))
                    // Price row: the stacked prices on the left, a flexible spacer, then the
                    // discount pill at the end.
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ){
                            // Currency is matched case-insensitively: "USD" or "usd" prefixes "$
                            // ", while any other code, or null, prefixes "Rs. ". The discounted
                            // price is shown at 16sp in the primary colour, formatted with
                            // formatDecimal(2).
                            STextView(
                                text = when (currency?.lowercase()) {
                                    "usd" -> "$ ${packageDiscountprice.formatDecimal(2)}"
                                    else -> "Rs. ${packageDiscountprice.formatDecimal(2)}"
                                },
                                style = MaterialTheme.typography.labelSmall.copy(
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.SemiBold
                                ),
                                color = MaterialTheme.colorScheme.primary
                            )
                            Spacer(Modifier.height(2.dp))
                            // The original packageprice follows the same currency rule, shown
                            // smaller at 11sp and struck through, directly under the discounted
                            // price.
                            STextView(
                                text = when (currency?.lowercase()) {
                                    "usd" -> "$ ${packageprice.formatDecimal(2)}"
                                    else -> "Rs. ${packageprice.formatDecimal(2)}"
                                },
                                style = MaterialTheme.typography.labelSmall.copy(
                                    fontSize = 11.sp,
                                    fontWeight = FontWeight.Normal
                                ),
                                color = Color(0xFF202244).copy(alpha = 0.7f),
                                textDecoration = TextDecoration.LineThrough
                            )
                        }

                        // The weighted spacer absorbs the free width, pushing the discount pill to
                        // the row's end.
                        Spacer(Modifier.weight(1f))

                        // RoundedCornerShape clamps a radius larger than half the pill's height,
                        // so 100dp gives fully round ends. The figure is (packageprice −
                        // packageDiscountprice) / packageprice × 100, formatted to 0 decimals. For
                        // example, prices of 1000 and 800 give (200 / 1000) × 100 = 20, shown as
                        // "20% off".
                        Row(
                            modifier = Modifier
                                .clip(RoundedCornerShape(100.dp))
                                .background(MaterialTheme.colorScheme.secondaryContainer.copy(alpha = 0.5f))
                                .padding(horizontal = 12.dp, vertical = 8.dp) // Adds some spacing around text
                            ,
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Start
                        ) {

                            // Discount percentage relative to the original price
                            STextView(
                                text = "${
                                    (((packageprice!! - packageDiscountprice!!) / packageprice) * 100).formatDecimal(
                                        0
                                    )
                                }% off",
                                style = MaterialTheme.typography.labelMedium.copy(
                                    fontWeight = FontWeight.SemiBold,
                                ),
                                color = MaterialTheme.colorScheme.onSurface,
                                maxLines = 2
                            )
                        }
                    }
                    // A 12dp gap separates the price row from the action buttons.
                    Spacer(Modifier.height(12.dp))
                    // Action row: the two weight(1f) boxes split the remaining width equally, with
                    // spacedBy putting 16dp between them.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(16.dp),
                        verticalAlignment = Alignment.Top,
                    ) {
                        // Explore is outlined with a 2dp primary-colour border and calls the same
                        // onClick as the whole card.
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .sClickable(onClick = onClick)
                                .clip(RoundedCornerShape(6.dp))
                                .border(
                                    width = 2.dp,
                                    color = MaterialTheme.colorScheme.primary,
                                    shape = RoundedCornerShape(6.dp)
                                )
                                .padding(horizontal = 6.dp, vertical = 12.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            STextView(
                                text = "Explore",
                                style = MaterialTheme.typography.labelMedium.copy(
                                    fontSize = 16.sp
                                ),
                                textAlign = TextAlign.Center,
                                color = MaterialTheme.colorScheme.primary
                            )
                        }
                        // Buy Now is filled with the primary colour and is the only element wired
                        // to onBuyClick.
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .sClickable(onClick = onBuyClick)
                                .clip(RoundedCornerShape(6.dp))
                                .background(MaterialTheme.colorScheme.primary)
                                .padding(horizontal = 6.dp, vertical = 12.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            STextView(
                                text = "Buy Now",
                                style = MaterialTheme.typography.labelMedium.copy(
                                    fontSize = 16.sp
                                ),
                                textAlign = TextAlign.Center,
                                color = MaterialTheme.colorScheme.onPrimary
                            )
                        }
                    }
                    // Stats row: it shows only the parts whose values are non-null, and nothing
                    // appears when both totalQuestions and totalMarks are null.
                    Row(
                        modifier = Modifier.alpha(0.8f).padding(top = 6.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // With totalQuestions = "25", this draws the test icon, "25 Questions" and
                        // a 1dp by 8dp vertical bar with 6dp padding on either side. The bar
                        // follows whenever questions are present.
                        totalQuestions?.let {
                            SIconView(
                                painter = painterResource(Res.drawable.icon_chapter_test_new),
                                size = 16,
                                tint = iconTintOnBackground()
                            )
                            Spacer(Modifier.width(5.dp))
                            STextView(
                                text = "$totalQuestions Questions",
                                style = MaterialTheme.typography.labelMedium.copy(
                                    fontWeight = FontWeight.SemiBold
                                ),
                                color = MaterialTheme.colorScheme.onSurface,
                                maxLines = 1
                            )
                            Box(modifier = Modifier.padding(horizontal = 6.dp)
                                .height(8.dp)
                                .width(1.dp)
                                .background(MaterialTheme.colorScheme.onBackground)
                                .alpha(0.7f)
                            )
                        }
                        // totalMarks adds a 5dp gap and the value followed by "Marks", for example
                        // "100 Marks", whether or not totalQuestions is set.
                        totalMarks?.let {
                            Spacer(Modifier.width(5.dp))
                            STextView(
                                text = "$totalMarks Marks",
                                style = MaterialTheme.typography.labelMedium.copy(
                                    fontWeight = FontWeight.SemiBold
                                ),
                                color = MaterialTheme.colorScheme.onSurface,
                                maxLines = 1
                            )
                        }
                    }
                    // Difficulty row: spacedBy(6.dp) adds 6dp between every child, including the
                    // explicit 6dp spacers, so neighbouring labels end up 18dp apart (6 + 6 + 6).
                    Row(
                        modifier = Modifier.alpha(0.8f).padding(top = 6.dp),
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // When difficulty is null the row stays empty. Otherwise all three labels,
                        // Easy, Medium and Hard, are drawn, and each block below decides whether
                        // its own label is highlighted.
                        difficulty?.let {
                            // Each of the three when blocks lowercases difficulty and compares it
                            // with one level, so "HARD" or "Hard" highlights only Hard. A match
                            // draws the label in a coloured, rounded chip 21dp high with
                            // surfaceContainerHighest text; a mismatch draws plain text at 0.6
                            // alpha. A value that matches no level, such as "expert", leaves all
                            // three plain.
                            when (difficulty.lowercase()) {
                                "easy" -> {
                                    Box(
                                        modifier = Modifier
                                            .clip(RoundedCornerShape(6.dp))
                                            .background(Color(0xFF09AD22))
                                            .padding(horizontal = 6.dp)
                                            .height(21.dp),
                                        contentAlignment = Alignment.Center
                                    ) {
                                        STextView(
                                            text = "Easy",
                                            style = MaterialTheme.typography.labelMedium.copy(
                                                fontSize = 12.sp
                                            ),
                                            color = MaterialTheme.colorScheme.surfaceContainerHighest
                                        )
                                    }
                                }
                                else -> {
                                    STextView(
                                        text = "Easy",
                                        modifier = Modifier.alpha(0.6f),
                                        style = MaterialTheme.typography.labelMedium.copy(
                                            fontSize = 12.sp
                                        )
                                    )
                                }
                            }
                            Spacer(Modifier.width(6.dp))
                            // Same test for the medium level: only a lowercased "medium" turns
                            // this label into a chip.
                            when (difficulty.lowercase()) {
                                "medium" -> {
                                    Box(
                                        modifier = Modifier
                                            .clip(RoundedCornerShape(6.dp))
                                            .background(Color(0xFFC05E09))
                                            .padding(horizontal = 6.dp)
                                            .height(21.dp),
                                        contentAlignment = Alignment.Center
                                    ) {
                                        STextView(
                                            text = "Medium",
                                            style = MaterialTheme.typography.labelMedium.copy(
                                                fontSize = 12.sp
                                            ),
                                            color = MaterialTheme.colorScheme.surfaceContainerHighest
                                        )
                                    }
                                }
                                else -> {
                                    STextView(
                                        text = "Medium",
                                        modifier = Modifier.alpha(0.6f),
                                        style = MaterialTheme.typography.labelMedium.copy(
                                            fontSize = 12.sp
                                        )
                                    )
                                }
                            }
                            Spacer(Modifier.width(6.dp))
                            // Same test for the hard level: only a lowercased "hard" turns this
                            // label into a chip.
                            when (difficulty.lowercase()) {
                                "hard" -> {
                                    Box(
                                        modifier = Modifier
                                            .clip(RoundedCornerShape(6.dp))
                                            .background(Color(0xFFC00909))
                                            .padding(horizontal = 6.dp)
                                            .height(21.dp),
                                        contentAlignment = Alignment.Center
                                    ) {
                                        STextView(
                                            text = "Hard",
                                            style = MaterialTheme.typography.labelMedium.copy(
                                                fontSize = 12.sp
                                            ),
                                            color = MaterialTheme.colorScheme.surfaceContainerHighest
                                        )
                                    }
                                }
                                else -> {
                                    STextView(
                                        text = "Hard",
                                        modifier = Modifier.alpha(0.6f),
                                        style = MaterialTheme.typography.labelMedium.copy(
                                            fontSize = 12.sp
                                        )
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
