package com.midalio.support

import com.midalio.di.appModules
import com.selvario.localstorage.SLocalStoreRepository
import io.github.vinceglb.filekit.FileKit
import io.github.vinceglb.filekit.filesDir
import io.github.vinceglb.filekit.path
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.module.Module

/**
 * Starts the app's Koin graph as initKoin does, for a fresh user (empty store and caches), with
 * [overrides] replacing definitions where a test needs it.
 */
fun startTestApp(vararg overrides: Module): Koin {
    stopKoin()
    runCatching { FileKit.init("LedgerHubSampleApps") }
    File(FileKit.filesDir.path).listFiles()?.forEach { it.deleteRecursively() }
    val koin = startKoin {
        allowOverride(true)
        modules(appModules() + overrides)
    }.koin
    runBlocking { koin.get<SLocalStoreRepository>().clear() }
    return koin
}

/** The first value of the flow that [predicate] accepts, within a few seconds. */
fun <T> Flow<T>.await(predicate: (T) -> Boolean): T = runBlocking { withTimeout(10_000) { first(predicate) } }

/** Waits until [condition] holds, for a few seconds at most. */
fun waitUntil(condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < deadline) { "Timed out waiting" }
        Thread.sleep(20)
    }
}

/** The stand-in server of stubs/server, started once for the test run on the port the tests point at. */
object StandInServer {
    private val output = StringBuffer()
    private val process: Process by lazy {
        val process = ProcessBuilder("node", "stubs/server/server.js")
            .redirectErrorStream(true)
            .apply { environment()["PORT"] = "18931" }
            .start()
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
        Thread {
            process.inputStream.bufferedReader().forEachLine { output.appendLine(it) }
        }.apply { isDaemon = true }.start()
        val deadline = System.currentTimeMillis() + 15_000
        while ("Stand-in server on" !in output) {
            check(process.isAlive && System.currentTimeMillis() < deadline) { "The stand-in server did not start:\n$output" }
            Thread.sleep(50)
        }
        process
    }

    fun start() {
        process
    }

    /** Where the server's log stands now, to look for what it prints after. */
    fun mark(): Int = output.length

    /** The OTP the server printed for [mobile] after [since]. */
    fun otpFor(mobile: String, since: Int): String {
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            Regex("OTP for \\+977 $mobile: (\\d{6})").find(output.substring(since))?.let { return it.groupValues[1] }
            check(System.currentTimeMillis() < deadline) { "No OTP for $mobile in:\n$output" }
            Thread.sleep(50)
        }
    }
}
