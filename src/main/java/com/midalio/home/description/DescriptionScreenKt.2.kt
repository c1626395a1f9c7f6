package com.midalio.home.description

import androidx.compose.runtime.MutableState
import chaintech.videoplayer.host.MediaPlayerHost

// Small state helpers for the video player host, the video flag and the text width,
// plus no-op callbacks and the back-press handler of the description screen.

private fun onVideoError(
    context: @ParameterName(name = "context") String,
    exception: @ParameterName(name = "exception") String,
    throwable: @ParameterName(name = "throwable") String,
    videoId: @ParameterName(name = "videoId") String,
    platform: @ParameterName(name = "platform") String,
    version: @ParameterName(name = "version") String,
    isSimulator: @ParameterName(name = "isSimulator") Boolean,
) {}

/**
 * All three arguments are ignored.
 */
private fun onNoOpTapAction(
    actionId: @ParameterName(name = "actionId") String,
    position: @ParameterName(name = "position") String,
    text: @ParameterName(name = "text") String,
) {}

private fun getVideoPlayerHost(state: MutableState<MediaPlayerHost?>): MediaPlayerHost? = state.value
private fun setVideoPlayerHost(state: MutableState<MediaPlayerHost?>, host: MediaPlayerHost?) {
    state.value = host
}

private fun getShouldShowVideo(state: MutableState<Boolean>): Boolean = state.value
private fun setShouldShowVideo(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun getTextWidth(state: MutableState<Int>): Int = state.value
private fun setTextWidth(state: MutableState<Int>, value: Int) {
    state.value = value
}

/**
 * Clears the flag before popBack runs; unlike the back-press handler, the player is not paused
 * here.
 */
private fun setShouldShowVideoAndPop(state: MutableState<Boolean>, popBack: () -> Unit) {
    setShouldShowVideo(state, false)
    popBack()
}

// Hides the video if shown, pauses the player and navigates back.
private fun handleBackPressRegistry(popBack: () -> Unit, showVideoState: MutableState<Boolean>, videoHostState: MutableState<MediaPlayerHost?>) {
    if (getShouldShowVideo(showVideoState)) {
        setShouldShowVideo(showVideoState, false)
    }
    // Pauses whatever the video flag says, since the host and the flag are separate states; a null
    // host skips the pause. Both state changes happen before popBack.
    getVideoPlayerHost(videoHostState)?.pause()
    popBack()
}
