/*
 * Starts the desktop application in a fixed order: it takes a single-instance file lock, shows a
 * Swing splash window, sets up Koin and desktop notifications, and then opens the Compose window.
 * Inside the window, a gate shows the VM warning screen if its flag is set, and otherwise shows a
 * loading screen until vlcCheck reports readiness, then App. The splash is disposed only when the
 * window content first composes, so it stays up during the dependency and notifier setup. On macOS
 * a polling loop copies the screen-capture status into the shared isScreenCaptureDetectedObject.
 * getUserDataPath is a separate helper that picks a per-OS data directory.
 */
package com.midalio

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.WindowPlacement
import androidx.compose.ui.window.application
import androidx.compose.ui.window.rememberWindowState
import astra.composeapp.generated.resources.Res
import astra.composeapp.generated.resources.only_icon
import astra.composeapp.generated.resources.presentation_logo_vertical
import chaintech.videoplayer.util.LocalWindowState
import com.midalio.di.initKoin
import com.mmk.kmpnotifier.extensions.composeDesktopResourcesPath
import com.mmk.kmpnotifier.notification.NotifierManager
import com.mmk.kmpnotifier.notification.configuration.NotificationPlatformConfiguration
import com.selvario.common.desktop.ScreenshotManager
import com.selvario.components.image.SImageView
import com.selvario.components.text.STextView
import com.selvario.constant.isScreenCaptureDetectedObject
import io.github.vinceglb.filekit.FileKit
import java.awt.Toolkit
import java.io.File
import javax.swing.ImageIcon
import javax.swing.JWindow
import kotlin.system.exitProcess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import org.jetbrains.compose.resources.painterResource

/**
 * Chooses the directory from the lowercased os.name property, checking "win" before "mac". For
 * example, "Windows 11" gives home\AppData\Local\MidaLio, "Mac OS X" gives the Application Support
 * folder, and any other OS falls back to a hidden .midalio folder in the home directory.
 */
fun getUserDataPath(): String =
    System.getProperty("os.name").lowercase().let { os ->
        System.getProperty("user.home").let { home ->
            when {
                os.contains("win") -> "$home\\AppData\\Local\\MidaLio"
                os.contains("mac") -> "$home/Library/Application Support/MidaLio"
                else -> "$home/.midalio"
            }
        }
    }

/**
 * The downloading argument is not read here, and no progress value is passed to the spinner, so
 * the indicator is indeterminate whatever value is given.
 */
@Composable
fun DownloadingScreen(downloading: Float) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Center) {
            SImageView(
                painter = painterResource(Res.drawable.presentation_logo_vertical),
                modifier = Modifier.width(200.dp),
                contentScale = ContentScale.Fit
            )
            Spacer(modifier = Modifier.height(32.dp))
            CircularProgressIndicator(modifier = Modifier.size(40.dp))
            Spacer(modifier = Modifier.height(32.dp))
            STextView("Downloading required fonts for PDF.\nPlease be in stable Internet Connection")
            Spacer(modifier = Modifier.height(8.dp))
            STextView("To play Video, please install VLC as well.")
        }
    }
}

/**
 * Full-screen blocking notice; vm is shown verbatim after "Environment:", and the screen offers no
 * action to dismiss it.
 */
@Composable
fun VMDetectedScreen(vm: String) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.surface),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            Icon(
                imageVector = Icons.Default.Warning,
                contentDescription = "Warning",
                modifier = Modifier.size(80.dp),
                tint = MaterialTheme.colorScheme.error
            )
            Spacer(modifier = Modifier.height(24.dp))
            STextView(
                text = "Virtual Machine Detected",
                style = MaterialTheme.typography.headlineMedium,
                color = MaterialTheme.colorScheme.error
            )
            Spacer(modifier = Modifier.height(8.dp))
            STextView(
                text = "Environment: $vm",
                style = MaterialTheme.typography.bodyLarge
            )
            Spacer(modifier = Modifier.height(24.dp))
            STextView(
                text = "This application cannot run in a virtualized environment for security reasons. Please restart on physical hardware.",
                style = MaterialTheme.typography.bodyMedium,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(32.dp))
        }
    }
}

fun main() {
    // Enforce Single Instance using a file lock
    val lockFile = java.io.File(System.getProperty("java.io.tmpdir"), "LedgerHubSampleApps.lock")
    // Declared outside the try so that the shutdown hook lambda can capture it and release the
    // lock.
    var lockChannel: java.nio.channels.FileLock? = null

    try {
        // Runs before the lock check, so a second instance still initializes FileKit before it
        // exits.
        FileKit.init("LedgerHubSampleApps")
    } catch (e: Exception) {
        e.printStackTrace()
    }
    
    try {
        val randomAccessFile = java.io.RandomAccessFile(lockFile, "rw")
        val channel = randomAccessFile.channel
        // tryLock returns null when another process already holds the lock, and this instance then
        // exits with status 0. Any exception here, such as an unwritable temp directory, falls to
        // the outer catch and startup continues without the lock.
        lockChannel = channel.tryLock()
        if (lockChannel == null) {
            // Another instance is running
            exitProcess(0)
        }
        // Register a shutdown hook to release the lock on exit
        Runtime.getRuntime().addShutdownHook(Thread {
            // The lock is released before the file is closed and deleted, and any failure is
            // swallowed so that JVM shutdown is never blocked.
            try {
                lockChannel?.release()
                randomAccessFile.close()
                lockFile.delete()
            } catch (e: Exception) {
                // ignore
            }
        })
    } catch (e: Exception) {
        // If we can't create the lock file, we proceed anyway
    }

    // Show Splash Screen
    val splash = JWindow()
    try {
        // The image is looked up on the thread's context class loader, so it must be on the
        // classpath. A missing resource takes the text-only fallback branch rather than throwing.
        val splashUrl = Thread.currentThread().contextClassLoader.getResource("trinity.jpg")
        if (splashUrl != null) {
            val icon = ImageIcon(splashUrl)
            
            // Scale to fit inside the padded 256px splash
            val maxDim = 176 // Leaving 40px padding on each side
            val w = icon.iconWidth
            val h = icon.iconHeight
            // Keeps the aspect ratio, with the longer side set to 176 and integer division for the
            // shorter side. For example, 800x400 gives 176x88, and 300x600 gives 88x176. A square
            // image takes the else branch and becomes 176x176.
            val (newW, newH) = if (w > h) {
                maxDim to (maxDim * h / w)
            } else {
                (maxDim * w / h) to maxDim
            }
            val scaledIcon = ImageIcon(icon.image.getScaledInstance(newW, newH, java.awt.Image.SCALE_SMOOTH))
            
            val panel = javax.swing.JPanel(java.awt.BorderLayout())
            panel.background = java.awt.Color.WHITE
            // Symmetrical padding
            panel.border = javax.swing.BorderFactory.createEmptyBorder(40, 40, 40, 40)
            
            val label = javax.swing.JLabel("", scaledIcon, javax.swing.SwingConstants.CENTER)
            panel.add(label, java.awt.BorderLayout.CENTER)
            
            splash.contentPane.add(panel)
            // 176 for the image plus 40 padding on each side fills this 256x256 window exactly.
            splash.setSize(256, 256)
            splash.setLocationRelativeTo(null)
            splash.isVisible = true
        } else {
             // Fallback if image is missing
             val panel = javax.swing.JPanel(java.awt.BorderLayout())
             panel.background = java.awt.Color.WHITE
             panel.border = javax.swing.BorderFactory.createEmptyBorder(40, 40, 40, 40)
             val label = javax.swing.JLabel("Ledger Hub", javax.swing.SwingConstants.CENTER)
             panel.add(label, java.awt.BorderLayout.CENTER)
             splash.contentPane.add(panel)
             // The text fallback uses a wider 400x150 window, because a short label needs no
             // square frame.
             splash.setSize(400, 150)
             splash.setLocationRelativeTo(null)
             splash.isVisible = true
        }
    } catch (e: Exception) {
        // ignore
    }

    try {
        // Runs before application starts, so dependencies are registered before any composable can
        // request them. A failure here propagates out of main, and the Compose window is never
        // opened.
        initKoin()

    NotifierManager.initialize(
        configuration = NotificationPlatformConfiguration.Desktop(
            showTrayIcon = true,
            notificationIconPath = "${composeDesktopResourcesPath()}${File.separator}ic_notification.png"
        )
    )
    } catch (e: Exception) {
        throw e
    }
 try {
   application {
       // Starts false, so the downloading screen is shown until the vlcCheck callback flips this
       // flag.
       var vlcReady by remember { mutableStateOf(false) }
       // Holds the flag and the environment name that VMDetectedScreen displays.
       var isVM by remember { mutableStateOf(Pair(false, "")) }

       // Check for VLC and mark it ready when done
       LaunchedEffect(Unit) {
           vlcCheck { vlcReady = true }
       }

       // Opens maximized; the 1260x980 size applies only when the window is in floating placement.
       val windowState = rememberWindowState(
           placement = WindowPlacement.Maximized, width = 1260.dp, height = 980.dp
       )
       val screenSize = Toolkit.getDefaultToolkit().screenSize

       CompositionLocalProvider(LocalWindowState provides windowState) {
           // Uses the state read back from LocalWindowState, which is the windowState provided
           // just above. onKeyEvent returns false, so no key event is consumed at window level.
           Window(
               onCloseRequest =  ::exitApplication,
               state = LocalWindowState.current,
               title = "Ledger Hub",
               icon = painterResource(Res.drawable.only_icon),
               undecorated = false,
               resizable = true,
               focusable = true,
               alwaysOnTop = false,
               onKeyEvent = { false }
           ) {
               // Captured here because the effects below need the native AWT window, not the
               // composable scope.
               val window = this.window
               var isScreenCaptureDetected by remember { mutableStateOf<Pair<String, Boolean>?>(null) }

               // Apply screen capture protection
               LaunchedEffect(Unit) {
                   try {
                       // Failures are silently ignored, so the window still opens if protection
                       // cannot be applied.
                       ScreenshotManager.applyProtection(window)
                   } catch (e: Exception) {
                   }
               }

               // Check for screen capture and recording on macOS
               LaunchedEffect(Unit) {
                   try {
                       if (getOSName() == OSName.Mac) {
                           // Polls once per second for as long as this effect's coroutine runs.
                           // The check is done on Dispatchers.IO, so it never blocks the UI
                           // thread.
                           while (true) {
                               isScreenCaptureDetected = withContext(Dispatchers.IO) {
                                   com.selvario.common.desktop.isScreenCaptureActive()
                               }
                               // A null result from the check is published as false, so only a
                               // positive second component marks capture as detected.
                               isScreenCaptureDetectedObject.value = isScreenCaptureDetected?.second ?: false
                               delay(1000)
                           }
                       }
                   } catch (e: Exception) {
                       e.printStackTrace()
                   }
               }

               // Close the splash screen once the window is shown
               DisposableEffect(Unit) {
                   // Runs once, on the first composition of the window content, which closes the
                   // splash as soon as the main window has content. The onDispose block is empty,
                   // because nothing remains to clean up.
                   splash.dispose()
                   onDispose {
                   }
               }

               // Returning from the Window lambda skips the rest of its content, so neither App
               // nor the loading screen is composed while this flag is set.
               if (isVM.first) {
                   VMDetectedScreen(isVM.second)
                   return@Window
               }
               // Recomposes into App once vlcReady becomes true; 0f is passed but has no visible
               // effect.
               if (vlcReady) App() else DownloadingScreen(0f)
           }
       }
   }
 } catch (e: Exception) {
     throw e
 }

}
