/*
 * Shows a short-lived Swing window with the message, centered near the bottom of the focused
 * window, or of the screen's usable area when no window has focus. The window is disposed after
 * 2.5 seconds. Blank messages and headless runs show nothing. The work runs on the Swing
 * dispatcher.
 */
package com.selvario.components.toast

import java.awt.Color
import java.awt.GraphicsEnvironment
import java.awt.KeyboardFocusManager
import javax.swing.BorderFactory
import javax.swing.JLabel
import javax.swing.JWindow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.swing.Swing

// A toast outlives the composition that raised it, as screens clear their error right after.
private val toastScope = CoroutineScope(SupervisorJob() + Dispatchers.Swing)

/** Shows [message] for a moment at the bottom of the app's window, as a toast; null shows nothing. */
fun showToast(message: String?) {
    if (message.isNullOrBlank() || GraphicsEnvironment.isHeadless()) return
    toastScope.launch {
        val owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().activeWindow
        val toast = JWindow(owner)
        toast.contentPane.add(JLabel(message).apply {
            foreground = Color.WHITE
            border = BorderFactory.createEmptyBorder(10, 18, 10, 18)
        })
        toast.contentPane.background = Color(0x32, 0x32, 0x32)
        toast.pack()
        val area = owner?.bounds ?: GraphicsEnvironment.getLocalGraphicsEnvironment().maximumWindowBounds
        // Example: with the owner at x=100, width 800, and the toast 200 wide, the toast's x is
        // 100 + (800 - 200) / 2 = 400, and it sits 64 px above the owner's bottom edge.
        toast.setLocation(area.x + (area.width - toast.width) / 2, area.y + area.height - toast.height - 64)
        toast.isVisible = true
        try {
            delay(2500)
        } finally {
            // finally disposes the window even if the coroutine is cancelled during the delay.
            toast.dispose()
        }
    }
}
