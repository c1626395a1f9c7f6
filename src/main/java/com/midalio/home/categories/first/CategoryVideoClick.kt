package com.midalio.home.categories.first

import androidx.compose.runtime.MutableState
import com.selvario.home.ui.categories.first.viewmodel.CategoriesFirstViewModel
import com.selvario.models.home.VideosResponse
import kotlinx.serialization.json.Json

/** Opens a video, or asks to buy it first when it is paid and not yet purchased. */
internal class CategoryVideoClick(
    private val video: VideosResponse,
    private val viewModel: CategoriesFirstViewModel,
    private val goVideoScreen: (String, String) -> Unit,
    private val showPurchaseDialogue: MutableState<Triple<Boolean, String?, String?>>
) : () -> Unit {
    override fun invoke() {
        // A null isPaid counts as free, so the video opens with no purchase check.
        if (video.isPaid == true) {
            if (video.isPurchased) {
                video.id?.let { goVideoScreen(it, Json.encodeToString(VideosResponse.serializer(), video)) }
            } else {
                // A missing id ends the click; the package lookup is requested before the purchase
                // dialogue is shown.
                viewModel.getContentPackageId(video.id ?: return, "video")
                showPurchaseDialogue.value = Triple(true, "", "Video")
            }
        } else {
            video.id?.let { goVideoScreen(it, Json.encodeToString(VideosResponse.serializer(), video)) }
        }
    }
}
