package com.midalio.home.video

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.midalio.home.categories.newsecond.VideoCard
import com.selvario.common.handler.time.formatTime
import com.selvario.components.image.SImageViewAsync
import com.selvario.components.modifiers.clickable.sClickable
import com.selvario.components.text.STextView
import com.selvario.components.text.ExpandableText
import com.selvario.models.home.VideosResponse
import dev.zalmemex.nepalidatepickerkmp.calendar_model.NepaliDateConverter
import dev.zalmemex.nepalidatepickerkmp.data.NameFormat
import dev.zalmemex.nepalidatepickerkmp.data.NepaliDateFormatStyle
import dev.zalmemex.nepalidatepickerkmp.data.NepaliDateLocale
import dev.zalmemex.nepalidatepickerkmp.data.NepaliDatePickerLang

// Body of the video screen below the player: title, summary, notes, instructor and class list.
@Composable
private fun VideoContentSection(
    videoDetails: VideosResponse,
    videoList: List<VideosResponse>?,
    expanded: Boolean,
    onExpandClick: () -> Unit,
    onNoteClick: (String) -> Unit,
    onVideoClick: (VideosResponse) -> Unit,
) {
    // Built once per call and shared by every card below, so all upload dates use full Nepali
    // month and weekday names.
    val nepaliFormatLocale = NepaliDateLocale(
        language = NepaliDatePickerLang.NEPALI,
        dateFormatStyle = NepaliDateFormatStyle.FULL,
        monthFormat = NameFormat.FULL,
        weekdayFormat = NameFormat.FULL,
    )
    // Description
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .sClickable(onClick = onExpandClick)
            .animateContentSize(tween(200, easing = FastOutSlowInEasing)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(Modifier.height(8.dp))
        // While collapsed the title is clamped to 2 lines. Tapping anywhere in this column calls
        // onExpandClick, and animateContentSize animates the height change over 200 ms.
        STextView(
            text = videoDetails.videoName ?: "",
            modifier = Modifier.padding(horizontal = 16.dp),
            style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.SemiBold),
            maxLines = if (expanded.not()) 2 else Int.MAX_VALUE
        )
        Spacer(Modifier.height(12.dp))
        STextView(
            text = "Summary",
            modifier = Modifier.padding(horizontal = 16.dp),
            style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Medium)
        )
        Spacer(Modifier.height(6.dp))
        // Not given `expanded`, so the summary's length doesn't follow the title's collapsed
        // state.
        ExpandableText(
            text = videoDetails.description ?: "",
            modifier = Modifier.padding(horizontal = 16.dp),
            style = MaterialTheme.typography.labelMedium,
            color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f),
        )
    }

    // Notes if available
    if (videoDetails.note.isNullOrEmpty().not()) {
        LazyRow(
            modifier = Modifier
                .padding(bottom = 24.dp)
        ) {
            item {
                // Modifier order matters here. The start padding sits outside the clip, so it
                // offsets the pill. Clipping before background rounds the fill. The inner padding
                // comes after sClickable, so the whole pill is the tap target.
                Row(
                    modifier = Modifier
                        .padding(start = 22.dp)
                        .clip(RoundedCornerShape(50))
                        .background(Color(0xFFf6f6f6))
                        .sClickable {
                            // The fallback only satisfies the nullable type, since this row is
                            // composed only when note is non-empty.
                            onNoteClick(videoDetails.note ?: "")
                        }
                        .padding(horizontal = 20.dp, vertical = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    STextView(
                        text = "Note",
                        style = MaterialTheme.typography.labelMedium,
                    )
                }
            }
            // Trailing gap so the note pill doesn't sit flush against the row's end when scrolled.
            item { Spacer(Modifier.width(12.dp)) }
        }
    }

    Spacer(Modifier.height(12.dp))
    STextView(
        text = "Instructor",
        modifier = Modifier.padding(horizontal = 16.dp),
        style = MaterialTheme.typography.titleSmall.copy(
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium
        )
    )
    Spacer(Modifier.height(6.dp))
    Row(
        modifier = Modifier.padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // A missing instructor image is passed as an empty URL rather than skipping the image.
        SImageViewAsync(
            url = videoDetails.instructorImage ?: "",
            modifier = Modifier
                .size(40.dp)
                .clip(CircleShape)
                .border(2.dp, Color.White, CircleShape)
        )
        Spacer(Modifier.width(8.dp))
        Column(
            verticalArrangement = Arrangement.Center
        ) {
            STextView(
                text = videoDetails.instructor ?: "",
                style = MaterialTheme.typography.bodyMedium.copy(
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium
                ),
                color = Color.Black
            )
        }
    }

    // A null or empty list hides the divider and header as well, not just the cards.
    if (!videoList.isNullOrEmpty()) {
        Spacer(Modifier.height(12.dp))
        HorizontalDivider(
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.6f)
        )
        Spacer(Modifier.height(12.dp))
        STextView(
            text = "All Classes",
            modifier = Modifier.padding(horizontal = 16.dp),
            style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Medium)
        )

        videoList.forEach {
            // The card whose id equals the current video's id is marked selected. Cards here are
            // never shown as live.
            VideoCard(
                imageUrl = it.thumbnail ?: "",
                duration = formatTime(it.duration),
                isSelected = it.id == videoDetails.id,
                title = it.videoName ?: "",
                // Upload date shown in Nepali calendar format
                courseName = if (it.uploadedAt.isNullOrEmpty().not()) {
                    // Only reached when uploadedAt is non-empty. Videos without it pass null as
                    // courseName rather than an empty string.
                    val ndt = NepaliDateConverter.getNepaliDateTimeFromIsoFormat(it.uploadedAt)
                    NepaliDateConverter.formatNepaliDate(
                        customNepaliDateObject = ndt.customCalendar,
                        locale = nepaliFormatLocale,
                    )
                } else null,
                isLive = false,
                isPurchased = it.isPurchased,
                isRecorded = it.isPaid,
                description = it.description ?: "",
                modifier = Modifier.padding(
                    start = 16.dp,
                    top = 12.dp,
                    end = 16.dp,
                )
            ) {
                // Fires for the already selected video too, and hands back the tapped list item
                // itself.
                onVideoClick(it)
            }
        }
    }
}
