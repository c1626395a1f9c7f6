package com.selvario.common.desktop

import androidx.compose.ui.awt.ComposeWindow

/** Names of screen-recording programs whose running process counts as a capture. */
private val captureProgramNames = listOf("screencapture", "obs", "quicktime player", "screenflow", "loom", "kazam", "simplescreenrecorder", "ffmpeg")

/**
 * The first running screen-recording program, as its name and true; null when none runs.
 */
fun isScreenCaptureActive(): Pair<String, Boolean>? =
    ProcessHandle.allProcesses().map { it.info().command().orElse("") }.toList()
        .map { it.substringAfterLast('/').lowercase() }
        .firstOrNull { name -> captureProgramNames.any { name == it || name.startsWith("$it ") || name.startsWith("$it.") } }
        ?.let { it to true }

object ScreenshotManager {
    /**
     * Keeping a window out of captures needs a native OS call that the JVM does not offer, so nothing
     * is applied here; a running capture is caught by [isScreenCaptureActive] instead.
     */
    @Suppress("UNUSED_PARAMETER")
    fun applyProtection(window: ComposeWindow) {}
}
