// Stand-in for the media player library's window-state local (chaintech.videoplayer), which no
// registry serves: the app's window provides its WindowState here.
package chaintech.videoplayer.util

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.window.WindowState

val LocalWindowState = staticCompositionLocalOf<WindowState> { error("No WindowState provided") }
