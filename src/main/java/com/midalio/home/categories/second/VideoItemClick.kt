/*
 * Click handler for one video. A free video, or one already bought, opens the video screen with
 * its id and the whole video encoded as JSON. A paid video not yet bought requests its package
 * under the "video" type and shows the purchase dialogue. A missing id stops every branch.
 */
package com.midalio.home.categories.second

import androidx.compose.runtime.MutableState
import com.selvario.home.ui.categories.common.ContentPackageViewModel
import com.selvario.models.home.VideosResponse
import kotlinx.serialization.json.Json

class VideoItemClick(
    private val video: VideosResponse,
    private val viewModel: ContentPackageViewModel,
    private val goVideoScreen: (String, String) -> Unit,
    private val showPurchaseDialogue: MutableState<Triple<Boolean, String?, String?>>,
) : () -> Unit {
    override fun invoke() {
        // Only isPaid is compared with true, so a null value counts as free.
        if (video.isPaid == true) {
            if (video.isPurchased) {
                val videoId = video.id ?: return
                goVideoScreen(videoId, Json.encodeToString(video))
            } else {
                // Paid video not bought yet: load its package and ask for purchase
                viewModel.getContentPackageId(video.id ?: return, "video")
                showPurchaseDialogue.value = Triple(true, "", "Video")
            }
        } else {
            val videoId = video.id ?: return
            goVideoScreen(videoId, Json.encodeToString(video))
        }
    }
}
