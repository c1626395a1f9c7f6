/*
 * Test support that starts the real Koin graph from an empty state, runs a real sign-up, and
 * builds view models with route arguments. It also polls flows and conditions with timeouts.
 * StandInServer runs a local Node server once per JVM and gathers its console output. Tests take a
 * mark before triggering a send, then read the OTP printed after that mark.
 */
package com.midalio.support

import androidx.lifecycle.SavedStateHandle
import com.midalio.di.appModules
import com.selvario.auth.repository.AuthRepository
import com.selvario.constant.PrefAction
import com.selvario.localstorage.SLocalStoreRepository
import com.selvario.models.auth.otp.SendOtpRequest
import com.selvario.models.auth.signup.RegisterRequest
import com.selvario.network.apiresult.ResponseStatus
import io.github.vinceglb.filekit.FileKit
import io.github.vinceglb.filekit.filesDir
import io.github.vinceglb.filekit.path
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlin.random.Random
import kotlinx.coroutines.withTimeout
import org.koin.core.Koin
import org.koin.core.parameter.parametersOf
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.module.Module

/**
 * Starts the app's Koin graph as initKoin does, for a fresh user (empty store and caches), with
 * [overrides] replacing definitions where a test needs it.
 */
fun startTestApp(vararg overrides: Module): Koin {
    // Stopping first lets a test call this again mid-test to start over with a new graph.
    stopKoin()
    // Any error from init is swallowed, so setup continues.
    runCatching { FileKit.init("LedgerHubSampleApps") }
    // Wipes the files directory, so caches written by earlier tests are gone.
    File(FileKit.filesDir.path).listFiles()?.forEach { it.deleteRecursively() }
    val koin = startKoin {
        // Lets overrides replace definitions the app modules already declare.
        allowOverride(true)
        modules(appModules() + overrides)
    }.koin
    runBlocking { koin.get<SLocalStoreRepository>().clear() }
    return koin
}

/** Registers a new student through the app's repository and keeps the session as sign-up does; gives the phone number. */
fun Koin.signInNewStudent(): String = runBlocking {
    StandInServer.start()
    // 98 followed by eight random digits (10,000,000 to 99,999,999) gives a ten-digit number that
    // runs rarely reuse.
    val phone = "98" + Random.nextLong(10_000_000, 99_999_999)
    val auth = get<AuthRepository>()
    // Marked before sending, so otpFor ignores OTPs printed for earlier requests.
    val sent = StandInServer.mark()
    auth.sendOtp(SendOtpRequest(phone, "977")).first { it !is ResponseStatus.Loading }
    val request = RegisterRequest("Sita Sharma", "sita@mail.example", "Female", "q-bachelor", "secret1", phone, "977", StandInServer.otpFor(phone, sent))
    val registered = auth.register(request).first { it !is ResponseStatus.Loading }
    // The cast fails the test when registration returned an Error.
    get<PrefAction>().setRegistrationPreference((registered as ResponseStatus.Success).data)
    phone
}

/** The view model as the graph builds it for a route with [args]. */
inline fun <reified T : Any> Koin.viewModel(vararg args: Pair<String, Any?>): T = get { parametersOf(SavedStateHandle(mapOf(*args))) }

/** The first value of the flow that [predicate] accepts, within a few seconds. */
fun <T> Flow<T>.await(predicate: (T) -> Boolean): T = runBlocking { withTimeout(10_000) { first(predicate) } }

/** Waits until [condition] holds, for a few seconds at most. */
fun waitUntil(condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (!condition()) {
        // check throws IllegalStateException once 10 s pass; the condition is polled every 20 ms.
        check(System.currentTimeMillis() < deadline) { "Timed out waiting" }
        Thread.sleep(20)
    }
}

/** The stand-in server of stubs/server, started once for the test run on the port the tests point at. */
object StandInServer {
    private val output = StringBuffer()
    /**
     * lazy starts the server once even when several tests reach it; if start-up throws, the next
     * access tries again.
     */
    private val process: Process by lazy {
        // The script path is relative to the working directory. PORT sets the port the tests point
        // at, and stderr is merged into the captured output.
        val process = ProcessBuilder("node", "stubs/server/server.js")
            .redirectErrorStream(true)
            .apply { environment()["PORT"] = "18931" }
            .start()
        // The server process is destroyed when the JVM exits.
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
        // A daemon reader drains the output into a StringBuffer, whose synchronized methods let
        // test threads read it while it grows.
        Thread {
            process.inputStream.bufferedReader().forEachLine { output.appendLine(it) }
        }.apply { isDaemon = true }.start()
        val deadline = System.currentTimeMillis() + 15_000
        // Waits up to 15 s for the ready line and fails at once if the process dies, showing
        // everything it printed.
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

    /** Waits until the server has printed [text]. */
    fun waitForLog(text: String) = waitUntil { text in output }

    /** The OTP the server printed for [mobile] after [since]. */
    fun otpFor(mobile: String, since: Int): String {
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            // Searches only the text after since, for a six-digit code that follows the number
            // with its +977 prefix.
            Regex("OTP for \\+977 $mobile: (\\d{6})").find(output.substring(since))?.let { return it.groupValues[1] }
            check(System.currentTimeMillis() < deadline) { "No OTP for $mobile in:\n$output" }
            Thread.sleep(50)
        }
    }
}
