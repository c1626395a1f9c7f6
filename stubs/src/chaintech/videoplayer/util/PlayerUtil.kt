// Stand-in for the media player library's helpers (see host/MediaPlayerHost.kt).
package chaintech.videoplayer.util

import chaintech.videoplayer.host.MediaPlayerHost
import chaintech.videoplayer.model.Platform
import uk.co.caprica.vlcj.player.embedded.EmbeddedMediaPlayer
import java.util.concurrent.ConcurrentHashMap

fun isDesktop(): Boolean = true

fun isPlatform(): Platform = Platform.Desktop

/** The native players that are open, by their host, so that a host can pause or release its own. */
internal object PlayerCache {
    private val players = ConcurrentHashMap<MediaPlayerHost, EmbeddedMediaPlayer>()

    fun put(host: MediaPlayerHost, player: EmbeddedMediaPlayer) { players[host] = player }

    fun setPaused(host: MediaPlayerHost, paused: Boolean) { players[host]?.controls()?.setPause(paused) }

    fun release(host: MediaPlayerHost) {
        players.remove(host)?.let { player ->
            player.controls().stop()
            player.release()
        }
    }

    fun releaseVideo(id: String) = players.keys.filter { it.videoDetails?.id == id }.forEach(::release)
}

/** Stops and frees the player of the video [id], if one is open. */
fun releaseCache(id: String) = PlayerCache.releaseVideo(id)
