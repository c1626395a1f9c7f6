package com.midalio

import androidx.navigation.NavHostController
import com.selvario.auth.AuthGraph
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import uk.co.caprica.vlcj.factory.discovery.NativeDiscovery

enum class OSName { Windows, Mac, Linux }

fun getOSName(): OSName = System.getProperty("os.name").lowercase().let {
    when {
        it.contains("win") -> OSName.Windows
        it.contains("mac") -> OSName.Mac
        else -> OSName.Linux
    }
}

enum class SecurityCheckResult { Granted, Denied }

/** Waits until libvlc is found, looking again every few seconds, then calls [onReady]. */
suspend fun vlcCheck(onReady: () -> Unit) {
    while (!withContext(Dispatchers.IO) { NativeDiscovery().discover() }) delay(3000)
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
