package com.midalio.home.video

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import chaintech.videoplayer.host.DrmConfig
import chaintech.videoplayer.host.DrmType
import chaintech.videoplayer.host.MediaPlayerHost
import chaintech.videoplayer.model.ScreenResize
import chaintech.videoplayer.model.VideoDetails
import chaintech.videoplayer.util.isDesktop
import com.selvario.common.handler.uistate.CommonUiState
import com.selvario.components.progress.CircularProgress
import com.selvario.components.text.STextView
import com.selvario.models.home.VideosResponse
import com.selvario.video.data.StreamType
import com.selvario.video.data.StreamingData
import com.selvario.video.viewmodel.NewVideoViewModel
import astra.composeapp.generated.resources.Res
import astra.composeapp.generated.resources.ic_note
import org.jetbrains.compose.resources.painterResource

/**
 * contentType is inserted into the message. "video" gives "…to open this video."
 */
@Composable
private fun PurchaseDialog(
    isLoading:Boolean,
    contentType: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            if (isLoading)
                CircularProgress()
            else
            TextButton(onClick = onConfirm) {
                STextView("OK")
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                STextView("Cancel")
            }
        },
        title = {
            STextView("Purchase Required")
        },
        text = {
            STextView("You need to purchase the package to open this $contentType.")
        }
    )
}

/**
 * No-op defaults for optional navigation callbacks.
 */
private fun defaultRefreshVideoScreen(first: String, second: String) = Unit

private fun defaultGoPdfScreen(first: String, second: String) = Unit

private fun defaultGoDescriptionScreen(value: String) = Unit

private fun getCommonUiState(commonUiState: State<CommonUiState>) = commonUiState.value

private fun getVideoList(videoList: State<List<VideosResponse>>) = videoList.value

private fun getVideoDetails(videoDetails: State<VideosResponse?>) = videoDetails.value

private fun getYoutubeVideoUrl(youtubeVideoUrl: State<StreamingData?>) = youtubeVideoUrl.value

private fun getContentPackageId(contentPackageId: State<String?>) = contentPackageId.value

private fun getIsFullScreen(isFullScreen: MutableState<Boolean>) = isFullScreen.value

private fun setIsFullScreen(isFullScreen: MutableState<Boolean>, value: Boolean) { isFullScreen.value = value }

private fun getShowVideoPlayer(showVideoPlayer: MutableState<Boolean>) = showVideoPlayer.value

private fun setShowVideoPlayer(showVideoPlayer: MutableState<Boolean>, value: Boolean) { showVideoPlayer.value = value }

private fun getExpanded(expanded: MutableState<Boolean>) = expanded.value

private fun setExpanded(expanded: MutableState<Boolean>, value: Boolean) { expanded.value = value }

private fun getShowPurchaseDialogue(showPurchaseDialogue: MutableState<Triple<Boolean, String, String>>) = showPurchaseDialogue.value

private fun setShowPurchaseDialogue(showPurchaseDialogue: MutableState<Triple<Boolean, String, String>>, value: Triple<Boolean, String, String>) { showPurchaseDialogue.value = value }

// Player host for YouTube streams; not used on desktop.
private fun createYoutubePlayerHost(viewModel: NewVideoViewModel, youtubeVideoUrl: State<StreamingData?>): MediaPlayerHost? {
    // Always null on desktop. It is also null for any stream type other than YOUTUBE.
    return if (!getYoutubeVideoUrl(youtubeVideoUrl)?.link.isNullOrEmpty() && !isDesktop()){
        when (getYoutubeVideoUrl(youtubeVideoUrl)?.type) {
            StreamType.YOUTUBE ->   MediaPlayerHost(
                mediaUrl = getYoutubeVideoUrl(youtubeVideoUrl)?.link!!,
                videoDetails = VideoDetails(viewModel.videoId),
                initialVideoFitMode = ScreenResize.FIT
            )

            else ->  null
        }
    } else {
        null
    }
}

private fun getVideoPlayerHost(videoPlayerHost: State<MediaPlayerHost?>) = videoPlayerHost.value

// Player host matching the stream type; encrypted streams get their DRM config.
@OptIn(ExperimentalStdlibApi::class)
private fun createDynamicTypeHost(viewModel: NewVideoViewModel, youtubeVideoUrl: State<StreamingData?>): MediaPlayerHost?{
    // Returns null when there is no link or it is empty. Past this check the link is non-empty,
    // which the !! calls below rely on.
    return if (!getYoutubeVideoUrl(youtubeVideoUrl)?.link.isNullOrEmpty()){
        when (getYoutubeVideoUrl(youtubeVideoUrl)?.type) {
            // Clear-key streams pass keyId and key as text. A missing value is passed on as empty
            // rather than null. No VideoDetails are attached here.
            StreamType.S3_M3U8_C -> MediaPlayerHost(
                mediaUrl = getYoutubeVideoUrl(youtubeVideoUrl)?.link!!,
                initialVideoFitMode = ScreenResize.FIT,
                drmConfig = DrmConfig(
                    keyId = getYoutubeVideoUrl(youtubeVideoUrl)?.keyId ?: "",
                    key = getYoutubeVideoUrl(youtubeVideoUrl)?.key ?: "",
                    drmScheme = DrmType.CLEAR_KEY_ENC
                )

            )
            // The key arrives as hex text and is parsed to bytes. For example, "00ff" gives two
            // bytes, 0x00 and 0xFF. hexToByteArray throws on an odd length or on non-hex
            // characters, and a null key gives null keyBytes. The call is experimental, which is
            // why the function needs the OptIn.
            StreamType.S3_M3U8_A -> MediaPlayerHost(
                mediaUrl = getYoutubeVideoUrl(youtubeVideoUrl)?.link!!,
                videoDetails = VideoDetails(viewModel.videoId),
                initialVideoFitMode = ScreenResize.FIT,
                drmConfig = DrmConfig(
                    keyBytes = getYoutubeVideoUrl(youtubeVideoUrl)?.key?.hexToByteArray(),
                    drmScheme = DrmType.CUSTOM_AES_128
                )

            )
            // Unlike createYoutubePlayerHost, this YouTube host carries no VideoDetails.
            StreamType.YOUTUBE ->   MediaPlayerHost(
                mediaUrl = getYoutubeVideoUrl(youtubeVideoUrl)?.link!!,
                initialVideoFitMode = ScreenResize.FIT
            )
            else ->   MediaPlayerHost(
                mediaUrl = getYoutubeVideoUrl(youtubeVideoUrl)?.link!!,
                videoDetails = VideoDetails(viewModel.videoId),
                initialVideoFitMode = ScreenResize.FIT
            )
        }
    } else {
        null
    }
}

private fun getDynamicTypeHost(dynamicTypeHost: State<MediaPlayerHost?>) = dynamicTypeHost.value

private fun pauseAndGoBack(
    goSystemBack: () -> Unit,
    videoPlayerHost: State<MediaPlayerHost?>,
    dynamicTypeHost: State<MediaPlayerHost?>
) {
    // Both hosts are paused before navigating, so neither keeps playing once the screen is left.
    // Either host may be null.
    getVideoPlayerHost(videoPlayerHost)?.pause()
    getDynamicTypeHost(dynamicTypeHost)?.pause()
    goSystemBack.invoke()
}

private fun videoContentSectionRowItems(
    onNoteClick: (String?) -> Unit,
    videoDetails: VideosResponse,
    lazyRow: LazyListScope
) {

        // A 10dp leading gap before the note button.
        lazyRow.item {
            Spacer(modifier = Modifier.width(10.dp))
        }
        lazyRow.item {
            IconButton(
                modifier = Modifier.padding(end =10.dp),
                onClick = {
                    onNoteClick.invoke(videoDetails.note)
                }
            ) {
                Icon(
                    painter = painterResource(Res.drawable.ic_note),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = MaterialTheme.colorScheme.primary
                )
            }
        }
}
