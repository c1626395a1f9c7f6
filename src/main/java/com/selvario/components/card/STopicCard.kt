/*
 * Two composables draw tappable topic rows. STopicCard shows a bordered row with an optional
 * image, a title, an optional red "New" badge and a trailing arrow, and can draw a divider along
 * its top edge. SSimpleTopicCard shows a 50dp circular avatar and the topic name: the avatar holds
 * the topic image when one is given, otherwise the uppercase initials of the name. Both send taps
 * to their onClick lambda through sClickable and take colours and text styles from MaterialTheme.
 */
package com.selvario.components.card

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import astra.composeapp.generated.resources.Res
import astra.composeapp.generated.resources.right_arrow
import com.selvario.components.icon.SIconView
import com.selvario.components.image.SImageViewAsync
import com.selvario.components.modifiers.clickable.sClickable
import com.selvario.components.text.STextView
import org.jetbrains.compose.resources.painterResource

/**
 * Every parameter has a default, so a call with no arguments still draws a bordered row with an
 * empty title and the arrow.
 */
@Composable
fun STopicCard(
    title: String? = null,
    image: String? = null,
    subjectsCount: String? = null,
    notesCount: String? = null,
    videoCount: String? = null,
    testCount: String? = null,
    shouldShowNew: Boolean? = null,
    shouldShowDivider: Boolean = true,
    isSmallPhoto: Boolean = false,
    modifier: Modifier = Modifier,
    onClick : () -> Unit = {}
) {
    // The caller's modifier is applied before sClickable, so a tap anywhere in the full-width box,
    // including the 8dp vertical padding around the border, calls onClick.
    Box(
        modifier = modifier
            .sClickable{ onClick() }
            .wrapContentHeight()
            .fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    )
    {
        Column(
            modifier = Modifier.padding(vertical = 8.dp).align(Alignment.Center),
            verticalArrangement = Arrangement.Center
        ) {
            // SpaceBetween together with the weighted text column keeps the arrow at the right
            // edge of the border, whether or not an image is shown.
            Row(
                modifier = Modifier.fillMaxWidth()
                    .border(
                        width = 1.dp,
                        color = MaterialTheme.colorScheme.primary.copy(alpha = 0.3f),
                        shape = RoundedCornerShape(8.dp)
                    ),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // With a null image, no image is drawn and the spacer after it is skipped, so the
                // title starts at the left edge of the border.
                if (image != null) {
                    // The small variant is 80x60dp and the default is 120x100dp. The clip comes
                    // before the padding, so the rounded left corners follow the outer box and the
                    // picture sits 6dp inside it.
                    SImageViewAsync(
                        image,
                        Modifier
                            .height(if (!isSmallPhoto) 100.dp else 60.dp)
                            .width(if (!isSmallPhoto) 120.dp else 80.dp)
                            .clip(
                                RoundedCornerShape(
                                    topStart = 8.dp,
                                    bottomStart = 8.dp
                                )
                            )
                            .padding(6.dp)
                    )
                    Spacer(Modifier.width(6.dp))
                }

                // weight(1f) gives this column all the width the image and the arrow leave free.
                Column(
                    modifier = Modifier.weight(1f)
                ) {
                    // A null title is shown as an empty string.
                    STextView(
                        title ?: "",
                        style = MaterialTheme.typography.titleSmall
                    )


                    // shouldShowNew is a nullable Boolean, so null is handled the same as false
                    // and the badge is hidden.
                    if (shouldShowNew == true) {
                        Spacer(Modifier.height(4.dp))
                        Box(
                            contentAlignment = Alignment.Center
                        ) {
                            // The badge has a fixed 26dp height, rounded 6dp corners and a red
                            // fill, with 6dp of horizontal padding around the label.
                            Box(
                                modifier = Modifier
                                    .clip(RoundedCornerShape(6.dp))
                                    .background(Color(0xFFC00909))
                                    .padding(horizontal = 6.dp)
                                    .height(26.dp),
                                contentAlignment = Alignment.Center
                            ) {
                                Row(
                                    modifier = Modifier.padding(top = 5.dp, bottom = 6.dp),
                                    horizontalArrangement = Arrangement.Start,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    // maxLines = 1 keeps the label on a single line inside the
                                    // fixed-height badge.
                                    STextView(
                                        "New",
                                        style = MaterialTheme.typography.labelMedium.copy(
                                            fontWeight = FontWeight.SemiBold
                                        ),
                                        color = Color(0xFFFFFFFF),
                                        maxLines = 1
                                    )
                                }
                            }

                        }
                        Spacer(Modifier.width(6.dp))
                    }
                }
                val painter = painterResource(resource = Res.drawable.right_arrow)
                SIconView(
                    painter,
                    Modifier.padding(
                        end = 8.dp
                    )
                )
            }
        }
        // The divider is a later child of the Box and is aligned to TopCenter, so it is drawn over
        // the top edge of the card, above the 8dp padding.
        if (shouldShowDivider) {
            HorizontalDivider(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .fillMaxWidth(),
                color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.3f)
            )
        }
    }
}

/**
 * When topicImage is a non-empty string, the avatar shows that image; otherwise it shows initials
 * computed from topicName.
 */
@Composable
fun SSimpleTopicCard(
    topicName: String,
    modifier: Modifier = Modifier,
    shouldShowDivider: Boolean = true,
    topicImage: String? = null,
    onClick: () -> Unit = {},
) {
    // The initials are held in remembered state and are rewritten on every composition that takes
    // the initials branch.
    var textToShow by remember {
        mutableStateOf("")
    }
    Box(
        contentAlignment = Alignment.TopStart
    ) {
        // The divider starts 73dp from the left edge, so it does not run under the avatar.
        if (shouldShowDivider) {
            HorizontalDivider(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(start = 73.dp)
                    .fillMaxWidth(),
                color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.5f)
            )
        }

        // The condition is true only when topicImage is non-null and non-empty; null and "" both
        // go to the initials branch.
        if (topicImage != "" && topicImage?.isEmpty() == false) {
            Row(
                modifier = modifier.sClickable { onClick() },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Box(
                    modifier = Modifier
                        .clip(CircleShape)
                        .background(MaterialTheme.colorScheme.primary)
                        .size(50.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    // The condition above guarantees topicImage is non-null here, so the !! cannot
                    // throw. The 60dp image is cut to the 50dp circle by the clip on the enclosing
                    // box.
                    SImageViewAsync(
                        topicImage!!,
                        modifier = Modifier.clip(CircleShape).size(60.dp)
                    )
                }

                Spacer(Modifier.width(12.dp))
                STextView(
                    topicName,
                    style = MaterialTheme.typography.titleMedium.copy(
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        letterSpacing = 0.sp
                    ),
                    color = MaterialTheme.colorScheme.onSurface
                )
            }
        } else {
            // Initials of the first and last word, or of the only word
            try {
                // Splitting on single spaces keeps empty pieces between repeated spaces. Only the
                // first and last pieces are read, so "Data  Science" still gives "DS".
                val arr = topicName.trim().split(" ")
                if (arr.size > 1) {
                    // Example: "Machine Learning Basics" splits into three words, and the first
                    // letters of the first and last words give "MB".
                    val s = arr[0].trim().substring(0, 1) + arr[arr.size - 1].trim().substring(0, 1)
                    textToShow = s
                } else {
                    // Example: "Physics" gives "P". An empty or blank name splits to one empty
                    // piece, and substring(0, 1) on it throws.
                    textToShow = arr[0].trim().substring(0, 1)
                }
            } catch (e: Exception) {
                // An exception from the substring calls above ends up here, so the avatar shows
                // "C" instead of crashing.
                textToShow = "C"
            }

            Row(
                modifier = modifier.sClickable { onClick() },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Box(
                    modifier = Modifier
                        .clip(CircleShape)
                        .background(MaterialTheme.colorScheme.primary)
                        .size(50.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // The initials are uppercased only when drawn, so the stored value keeps the
                    // case it had in topicName.
                    STextView(
                        textToShow.uppercase(),
                        style = MaterialTheme.typography.headlineSmall.copy(
                            fontSize = 22.sp,
                            fontWeight = FontWeight.SemiBold,
                            letterSpacing = 0.sp
                        ),
                        color = MaterialTheme.colorScheme.onPrimary
                    )
                }

                Spacer(Modifier.width(12.dp))
                // The name is drawn in full next to the avatar, with the same style as in the
                // image branch, so both variants line up the same way.
                STextView(
                    topicName,
                    style = MaterialTheme.typography.titleMedium.copy(
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        letterSpacing = 0.sp
                    ),
                    color = MaterialTheme.colorScheme.onSurface
                )
            }
        }
    }
}
