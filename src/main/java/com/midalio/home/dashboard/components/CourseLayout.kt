/*
 * Draws one course as a tappable card of fixed height, with its picture filling the card, a dark
 * tint over it, and the course name and description centred on top. The three layers are stacked
 * in one Box, so their order decides what covers what. Each missing course field falls back to a
 * fixed placeholder.
 */
package com.midalio.home.dashboard.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.selvario.components.card.SCard
import com.selvario.components.image.SImageViewAsync
import com.selvario.components.text.STextView
import com.selvario.models.content.CourseId

/**
 * Takes no state of its own, so what it shows depends only on the fields of course.
 */
@Composable
fun CourseLayout(
    course: CourseId,
    modifier: Modifier = Modifier,
    onClick: (CourseId) -> Unit,
) {
    // The padding comes before the height, so it lies outside the card: the card stays 200dp tall,
    // with a 16dp margin around it.
    SCard(
        modifier =
            modifier
                .padding(16.dp)
                .fillMaxWidth()
                .height(200.dp),
        // Hands back the same course it was given, so one handler can serve a whole list. SCard
        // holds its own click, which would take the one of a clickable modifier.
        onClick = { onClick.invoke(course) },
    ) {
        // Later children of this Box are drawn over earlier ones, so the order image, tint, then
        // text must stay as it is, or the text would be hidden.
        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .background(MaterialTheme.colorScheme.primaryContainer),
            contentAlignment = Alignment.Center,
        ) {
            // Background Image
            val imageUrl =
                course.media ?: "https://www.searchenginejournal.com/wp-content/uploads/2019/07/the-essential-guide-to-using-images-legally-online.png" // Placeholder image
            // A null media falls back to a fixed placeholder picture, so the card never shows an
            // empty image area. The image is clipped to rounded corners; the tint drawn over it is
            // not.
            SImageViewAsync(
                url = imageUrl,
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .height(200.dp)
                        .clip(RoundedCornerShape(12.dp)),
            )

            // Overlay background color
            Box(
                modifier =
                    Modifier
                        .fillMaxSize()
                        .background(Color.Black.copy(alpha = 0.4f)),
            )
            // A tint of black at alpha 0.4 keeps 60% of each image pixel's colour, so the text
            // drawn here stands out against bright images.
            Column(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center,
            ) {
                // A null courseName shows the literal placeholder text instead.
                STextView(
                    course.courseName ?: "Course Name",
                    style =
                        MaterialTheme.typography.titleLarge.copy(
                            fontWeight = FontWeight.Bold,
                        ),
                    textAlign = TextAlign.Center,
                    color = MaterialTheme.colorScheme.surfaceContainerHighest,
                )

                // The 2dp gap separates the two text lines without breaking their vertical
                // centring.
                Spacer(modifier = Modifier.height(2.dp))

                // A null courseDescription shows the literal placeholder text instead.
                STextView(
                    course.courseDescription ?: "Course Description",
                    style = MaterialTheme.typography.titleMedium,
                    textAlign = TextAlign.Center,
                    color = MaterialTheme.colorScheme.surfaceContainerHighest,
                )
            }
        }
    }
}
