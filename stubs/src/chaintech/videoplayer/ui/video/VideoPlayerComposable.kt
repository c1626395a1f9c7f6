// Stand-in for the media player library's player view (see host/MediaPlayerHost.kt): vlcj decodes
// into a buffer whose frames are drawn as a Compose image, so the watermark can be drawn over them.
package chaintech.videoplayer.ui.video

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asComposeImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import chaintech.videoplayer.host.MediaPlayerError
import chaintech.videoplayer.host.MediaPlayerHost
import chaintech.videoplayer.model.ScreenResize
import chaintech.videoplayer.model.VideoPlayerConfig
import chaintech.videoplayer.ui.video.controls.MovingWatermark
import chaintech.videoplayer.util.PlayerCache
import kotlinx.coroutines.delay
import org.jetbrains.skia.Bitmap
import org.jetbrains.skia.ColorAlphaType
import org.jetbrains.skia.ImageInfo
import uk.co.caprica.vlcj.factory.MediaPlayerFactory
import uk.co.caprica.vlcj.factory.discovery.NativeDiscovery
import uk.co.caprica.vlcj.player.base.MediaPlayer
import uk.co.caprica.vlcj.player.base.MediaPlayerEventAdapter
import uk.co.caprica.vlcj.player.embedded.EmbeddedMediaPlayer
import uk.co.caprica.vlcj.player.embedded.videosurface.callback.BufferFormat
import uk.co.caprica.vlcj.player.embedded.videosurface.callback.BufferFormatCallback
import uk.co.caprica.vlcj.player.embedded.videosurface.callback.RenderCallback
import uk.co.caprica.vlcj.player.embedded.videosurface.callback.format.RV32BufferFormat
import java.nio.ByteBuffer

private val factory: MediaPlayerFactory? by lazy {
    if (NativeDiscovery().discover()) MediaPlayerFactory("--no-video-title-show") else null
}

private fun timeText(millis: Long): String = (millis / 1000).let { "%02d:%02d".format(it / 60, it % 60) }

/**
 * enableGestureControls, isMuteControlEnabled, playbackSpeedIconTint and currentTimeTextSize are
 * never read here, so this player has no gesture, mute or playback-speed controls, all of which
 * the library's player offers.
 */
@Composable
fun VideoPlayerComposable(
    modifier: Modifier = Modifier,
    playerHost: MediaPlayerHost,
    config: VideoPlayerConfig = VideoPlayerConfig()
) {
    var frame by remember(playerHost) { mutableStateOf<ImageBitmap?>(null) }
    var position by remember(playerHost) { mutableFloatStateOf(0f) }
    var length by remember(playerHost) { mutableStateOf(0L) }
    val player: EmbeddedMediaPlayer? = remember(playerHost) {
        val created = factory?.mediaPlayers()?.newEmbeddedMediaPlayer()
        created?.let { mediaPlayer ->
            var bitmap: Bitmap? = null
            var pixels = ByteArray(0)
            val surface = factory!!.videoSurfaces().newVideoSurface(object : BufferFormatCallback {
                override fun getBufferFormat(sourceWidth: Int, sourceHeight: Int): BufferFormat {
                    bitmap = Bitmap().apply { allocPixels(ImageInfo.makeN32(sourceWidth, sourceHeight, ColorAlphaType.OPAQUE)) }
                    pixels = ByteArray(sourceWidth * sourceHeight * 4)
                    return RV32BufferFormat(sourceWidth, sourceHeight)
                }

                override fun newFormatSize(bufferWidth: Int, bufferHeight: Int, displayWidth: Int, displayHeight: Int) {}

                override fun allocatedBuffers(buffers: Array<out ByteBuffer>) {}
            }, object : RenderCallback {
                override fun lock(mediaPlayer: MediaPlayer) {}

                override fun display(mediaPlayer: MediaPlayer, nativeBuffers: Array<out ByteBuffer>, bufferFormat: BufferFormat, displayWidth: Int, displayHeight: Int) {
                    val target = bitmap ?: return
                    nativeBuffers[0].rewind()
                    nativeBuffers[0].get(pixels, 0, minOf(pixels.size, nativeBuffers[0].remaining()))
                    target.installPixels(pixels)
                    frame = target.asComposeImageBitmap()
                }

                override fun unlock(mediaPlayer: MediaPlayer) {}
            }, true)
            mediaPlayer.videoSurface().set(surface)
            mediaPlayer.events().addMediaPlayerEventListener(object : MediaPlayerEventAdapter() {
                override fun error(mediaPlayer: MediaPlayer) = playerHost.reportError(MediaPlayerError.PlaybackError("The video could not be played"))
                override fun lengthChanged(mediaPlayer: MediaPlayer, newLength: Long) { length = newLength }
                override fun positionChanged(mediaPlayer: MediaPlayer, newPosition: Float) { position = newPosition }
            })
            PlayerCache.put(playerHost, mediaPlayer)
        }
        created
    }

    LaunchedEffect(player) {
        when {
            player == null -> playerHost.reportError(MediaPlayerError.VlcNotFound)
            playerHost.drmConfig != null -> playerHost.reportError(MediaPlayerError.PlaybackError("This protected stream cannot be played here"))
            else -> {
                player.controls().repeat = playerHost.isLooping
                if (!player.media().start(playerHost.mediaUrl)) playerHost.reportError(MediaPlayerError.ResourceError(playerHost.mediaUrl))
                player.controls().setPause(playerHost.isPaused)
            }
        }
    }
    DisposableEffect(playerHost) { onDispose { PlayerCache.release(playerHost) } }

    var controlsVisible by remember { mutableStateOf(true) }
    LaunchedEffect(controlsVisible, playerHost.isPaused) {
        if (config.autoHideControls && controlsVisible && !playerHost.isPaused) {
            delay(3000)
            controlsVisible = false
        }
    }
    Box(modifier.background(config.containerColor)) {
        frame?.let {
            Image(it, null, Modifier.fillMaxSize(), contentScale = if (playerHost.initialVideoFitMode == ScreenResize.FILL) ContentScale.Crop else ContentScale.Fit)
        }
        config.watermarkConfig?.let { MovingWatermark(it) }
        if (config.showControls) {
            Box(Modifier.fillMaxSize().clickable { controlsVisible = true }) {
                if (controlsVisible) {
                    config.onBackClick?.let { back ->
                        TextButton(onClick = { playerHost.pause(); back() }, modifier = Modifier.align(Alignment.TopStart)) { Text("Back", color = config.currentTimeTextColor) }
                    }
                    Row(
                        Modifier.align(Alignment.BottomCenter).fillMaxWidth().background(config.controlsContainerColor).padding(horizontal = 8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        TextButton(onClick = { playerHost.togglePause() }) { Text(if (playerHost.isPaused) "Play" else "Pause", color = config.currentTimeTextColor) }
                        if (config.isSeekBarVisible) {
                            Slider(
                                value = position,
                                onValueChange = { player?.controls()?.setPosition(it) },
                                modifier = Modifier.weight(1f),
                                colors = SliderDefaults.colors(thumbColor = config.thumbColor)
                            )
                        }
                        if (config.isDurationVisible) {
                            Text("${timeText((position * length).toLong())} / ${timeText(length)}", color = config.currentTimeTextColor)
                        }
                        TextButton(onClick = { playerHost.toggleFullScreen() }) { Text("Full screen", color = config.fullScreenIconColor) }
                    }
                }
            }
        }
    }
}
