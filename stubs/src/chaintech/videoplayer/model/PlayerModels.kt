// Stand-in for the media player library's models (see host/MediaPlayerHost.kt).
package chaintech.videoplayer.model

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

enum class ScreenResize { FIT, FILL }

enum class Platform { Android, Ios, Desktop, Web }

/** Names a video, so that its player can be released by id. */
data class VideoDetails(val id: String)

/** A watermark that moves over the picture: shown at one place for [repeatDelayMs], moving in [animationDurationMs]. */
class WatermarkConfig(
    val watermarkComposable: @Composable () -> Unit,
    val repeatDelayMs: Long = 10_000,
    val animationDurationMs: Long = 1_000
)

class VideoPlayerConfig(
    val autoHideControls: Boolean = true,
    val showControls: Boolean = true,
    val enableGestureControls: Boolean = true,
    val containerColor: Color = Color.Black,
    val controlsContainerColor: Color = Color.Black.copy(alpha = 0.5f),
    val watermarkConfig: WatermarkConfig? = null,
    val onBackClick: (() -> Unit)? = null,
    val isSeekBarVisible: Boolean = true,
    val isMuteControlEnabled: Boolean = true,
    val isDurationVisible: Boolean = true,
    val playbackSpeedIconTint: Color = Color.White,
    val fullScreenIconColor: Color = Color.White,
    val thumbColor: Color = Color.White,
    val currentTimeTextSize: Dp = 12.dp,
    val currentTimeTextColor: Color = Color.White
)
