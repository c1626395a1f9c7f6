// Stand-in for the media player library (chaintech.videoplayer), which no registry serves: the
// members the app calls, playing through vlcj on the machine's libvlc (Debian's vlc package).
package chaintech.videoplayer.host

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import chaintech.videoplayer.model.ScreenResize
import chaintech.videoplayer.model.VideoDetails
import chaintech.videoplayer.util.PlayerCache

enum class DrmType { CLEAR_KEY_ENC, CUSTOM_AES_128 }

/** The keys of a protected stream. */
class DrmConfig(
    val keyId: String? = null,
    val key: String? = null,
    val keyBytes: ByteArray? = null,
    val drmScheme: DrmType
)

sealed class MediaPlayerEvent {
    data class FullScreenChange(val isFullScreen: Boolean) : MediaPlayerEvent()
    data class PauseChange(val isPaused: Boolean) : MediaPlayerEvent()
}

sealed class MediaPlayerError {
    data class InitializationError(val details: String) : MediaPlayerError()
    data class PlaybackError(val details: String) : MediaPlayerError()
    data class ResourceError(val details: String) : MediaPlayerError()
    data object VlcNotFound : MediaPlayerError()
}

/** What one player plays, and whether it is paused; the player composable reads and changes it. */
class MediaPlayerHost(
    val mediaUrl: String,
    isPaused: Boolean = false,
    val isLooping: Boolean = false,
    val videoDetails: VideoDetails? = null,
    val initialVideoFitMode: ScreenResize = ScreenResize.FIT,
    val drmConfig: DrmConfig? = null
) {
    var isPaused by mutableStateOf(isPaused)
        private set
    var isFullScreen by mutableStateOf(false)
        private set
    private var onEvent: (MediaPlayerEvent) -> Unit = {}
    private var onError: (MediaPlayerError) -> Unit = {}

    fun setOnEvent(listener: (MediaPlayerEvent) -> Unit) { onEvent = listener }

    fun setOnError(listener: (MediaPlayerError) -> Unit) { onError = listener }

    fun pause() = changePause(true)

    fun play() = changePause(false)

    fun togglePause() = changePause(!isPaused)

    fun toggleFullScreen() {
        isFullScreen = !isFullScreen
        onEvent(MediaPlayerEvent.FullScreenChange(isFullScreen))
    }

    internal fun reportError(error: MediaPlayerError) = onError(error)

    private fun changePause(paused: Boolean) {
        isPaused = paused
        PlayerCache.setPaused(this, paused)
        onEvent(MediaPlayerEvent.PauseChange(paused))
    }
}
