/*
 * Renders the list item at an index as a video card, with a placeholder thumbnail when the video
 * has none.
 */
package com.midalio.home.categories.first

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.selvario.components.card.SVideoCard
import com.selvario.home.ui.categories.first.viewmodel.CategoriesFirstViewModel
import com.selvario.models.home.VideosResponse

internal class LazyColumnVideoItem(
    private val items: List<Any>,
    private val goVideoScreen: (String, String) -> Unit,
    private val viewModel: CategoriesFirstViewModel,
    private val showPurchaseDialogue: MutableState<Triple<Boolean, String?, String?>>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, and an item that is not a VideosResponse throws
        // ClassCastException here.
        val video = items[index] as VideosResponse
        SVideoCard(
            title = video.videoName,
            description = video.description,
            // Videos without a thumbnail show a placeholder image
            thumbnail = if (video.thumbnail.isNullOrEmpty()) "https://media.example/video-placeholder.jpg" else video.thumbnail,
            instructorImage = video.instructorImage,
            onClick = remember(video, goVideoScreen, viewModel, showPurchaseDialogue) {
                // Remembered on all four inputs, so the click handler is rebuilt only when the
                // video, navigation callback, view model or dialogue state changes.
                CategoryVideoClick(video, viewModel, goVideoScreen, showPurchaseDialogue)
            }
        )
    }
}
