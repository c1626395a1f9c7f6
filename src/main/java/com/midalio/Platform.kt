package com.midalio

import androidx.navigation.NavHostController
import com.selvario.auth.AuthGraph
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

enum class OSName { Windows, Mac, Linux }

fun getOSName(): OSName = System.getProperty("os.name").lowercase().let {
    when {
        it.contains("win") -> OSName.Windows
        it.contains("mac") -> OSName.Mac
        else -> OSName.Linux
    }
}

enum class SecurityCheckResult { Granted, Denied }

/** Where libvlc is looked for on each system. */
private fun vlcLibraryDirs(): List<String> = when (getOSName()) {
    OSName.Windows -> listOf("C:\\Program Files\\VideoLAN\\VLC", "C:\\Program Files (x86)\\VideoLAN\\VLC")
    OSName.Mac -> listOf("/Applications/VLC.app/Contents/MacOS/lib")
    OSName.Linux -> listOf("/usr/lib", "/usr/lib64", "/usr/local/lib", "/usr/lib/x86_64-linux-gnu", "/usr/lib/aarch64-linux-gnu")
}

fun isVlcInstalled(): Boolean = vlcLibraryDirs().any { dir ->
    File(dir).listFiles()?.any { it.name.startsWith("libvlc.") || it.name == "libvlc.dll" } == true
}

/** Waits until libvlc is found, looking again every few seconds, then calls [onReady]. */
suspend fun vlcCheck(onReady: () -> Unit) {
    while (!withContext(Dispatchers.IO) { isVlcInstalled() }) delay(3000)
    onReady()
}

/** Sends the app back to sign-in, with nothing left behind, when the server refuses the session. */
class AuthEventCollector(private val navController: NavHostController) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        navController.navigate(AuthGraph) {
            popUpTo(0) { inclusive = true }
            launchSingleTop = true
        }
    }
}

class AppPlatform(val name: String)

fun getPlatform(): AppPlatform = AppPlatform("desktop")

@JvmField
val platform: AppPlatform = getPlatform()
