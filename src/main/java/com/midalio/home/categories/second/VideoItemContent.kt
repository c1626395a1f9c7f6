/*
 * Composable content for one row of a lazy list of videos. It takes the video at the given index
 * and draws an SVideoCard with its name, description, instructor image and thumbnail. The card's
 * click handler is a VideoItemClick built from the same view model, navigation callback and
 * dialogue state.
 */
package com.midalio.home.categories.second

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.selvario.components.card.SVideoCard
import com.selvario.home.ui.categories.common.ContentPackageViewModel
import com.selvario.models.home.VideosResponse

class VideoItemContent(
    private val items: List<VideosResponse>,
    private val goVideoScreen: (String, String) -> Unit,
    private val viewModel: ContentPackageViewModel,
    private val showPurchaseDialogue: MutableState<Triple<Boolean, String?, String?>>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val video = items[index]
        val videoName = video.videoName
        val teacherImage = video.instructorImage
        val description = video.description
        // A null or empty thumbnail is replaced by the fixed placeholder image.
        val thumbnail = video.thumbnail?.ifEmpty { "https://media.example/video-placeholder.jpg" }
            ?: "https://media.example/video-placeholder.jpg"

        SVideoCard(
            title = videoName,
            description = description,
            thumbnail = thumbnail,
            instructorImage = teacherImage,
            onClick = remember(video, goVideoScreen, viewModel, showPurchaseDialogue) {
                VideoItemClick(
                    video,
                    viewModel,
                    goVideoScreen,
                    showPurchaseDialogue
                )
            }
        )
    }
}
