// Stand-in for the media player library's watermark (see host/MediaPlayerHost.kt).
package chaintech.videoplayer.ui.video.controls

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.IntOffset
import chaintech.videoplayer.model.WatermarkConfig
import kotlin.math.roundToInt
import kotlin.random.Random
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** The watermark over the whole area, moving to a new place at random every few seconds. */
@Composable
fun MovingWatermark(watermarkConfig: WatermarkConfig, modifier: Modifier = Modifier) {
    BoxWithConstraints(modifier.fillMaxSize()) {
        val x = remember { Animatable(0.1f) }
        val y = remember { Animatable(0.1f) }
        LaunchedEffect(watermarkConfig) {
            while (true) {
                delay(watermarkConfig.repeatDelayMs)
                val animation = tween<Float>(watermarkConfig.animationDurationMs.toInt())
                launch { x.animateTo(Random.nextFloat() * 0.7f, animation) }
                y.animateTo(Random.nextFloat() * 0.8f, animation)
            }
        }
        val width = constraints.maxWidth
        val height = constraints.maxHeight
        Box(Modifier.offset { IntOffset((x.value * width).roundToInt(), (y.value * height).roundToInt()) }.alpha(0.6f)) {
            watermarkConfig.watermarkComposable()
        }
    }
}
