/*
 * Checks how app start picks its first screen. StatusViewModel asks the status endpoint and routes
 * by the answer; when no answer comes, it falls back to a cached login flag. The auth HTTP client
 * in Koin is replaced with a Ktor MockEngine, whose reply is set through the status and body
 * fields before each route call. The last test covers the security check on JVM launch arguments.
 */
package com.selvario.status

import com.midalio.SecurityCheckResult
import com.midalio.support.await
import com.midalio.support.startTestApp
import com.selvario.common.validator.securityCheck
import com.selvario.localstorage.SLocalStoreRepository
import com.selvario.network.apiresult.ResponseStatus
import com.selvario.network.di.AUTH_CLIENT
import com.selvario.network.di.authClient
import io.ktor.client.HttpClient
import io.ktor.client.engine.mock.MockEngine
import io.ktor.client.engine.mock.respond
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.headersOf
import java.io.IOException
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.koin.core.Koin
import org.koin.core.qualifier.named
import org.koin.dsl.module

class StatusRoutingTest {
    /** The server answers the status check with [status] and [body]; a null status means no answer at all. */
    private var status: HttpStatusCode? = HttpStatusCode.OK
    /**
     * The engine reads this at request time, so changing it between route calls changes the next
     * answer.
     */
    private var body = ""

    private fun app(): Koin = startTestApp(module {
        single(AUTH_CLIENT) {
            authClient(get(), HttpClient(MockEngine { request ->
                assertEquals("/api/student/status/check", request.url.encodedPath)
                // A null status throws IOException inside the engine, so the client gets a
                // connection failure and no response.
                val answer = status ?: throw IOException("Connection refused")
                respond(body, answer, headersOf(HttpHeaders.ContentType, "application/json"))
            }))
        }
    })

    private fun route(koin: Koin): StatusResponseEvent {
        val viewModel = koin.get<StatusViewModel>()
        viewModel.initializeApp()
        return viewModel.status.await { it != null }!!
    }

    @Test
    fun `each status answer routes to its screen`() {
        val koin = app()
        body = """{"data":{"isLoggedIn":false}}"""
        assertEquals(StatusResponseEvent.OnGoAuthScreen, route(koin))
        body = """{"data":{"isLoggedIn":true}}"""
        assertEquals(StatusResponseEvent.OnGoHomeScreen, route(koin))
        body = """{"data":{"isLoggedIn":true,"updateRequired":true}}"""
        assertEquals(StatusResponseEvent.OnGoUpdateAvailableScreen, route(koin))
        // A 401 routes to the login screen, even though its body carries no data.
        status = HttpStatusCode.Unauthorized
        body = """{"message":"Your session has expired."}"""
        assertEquals(StatusResponseEvent.OnGoAuthScreen, route(koin))
    }

    @Test
    fun `without an answer the cached status serves a signed-in user only`() {
        val koin = app()
        status = null
        // With no answer and no cached login, the start shows the no-internet screen.
        assertEquals(StatusResponseEvent.NoInternetConnectionScreen, route(koin))

        status = HttpStatusCode.OK
        body = """{"data":{"isLoggedIn":true}}"""
        route(koin)
        status = null
        // Setting isLogin to true lets an offline start go to the home screen.
        runBlocking { koin.get<SLocalStoreRepository>().saveData("isLogin", "true") }
        assertEquals(StatusResponseEvent.OnGoHomeScreen, route(koin))

        runBlocking { koin.get<SLocalStoreRepository>().saveData("isLogin", "false") }
        assertEquals(StatusResponseEvent.NoInternetConnectionScreen, route(koin))
        runBlocking { koin.get<SLocalStoreRepository>().saveData("isLogin", "true") }
        // Once an offline start has seen isLogin as false, setting it back to true no longer
        // restores the home route.
        assertEquals(StatusResponseEvent.NoInternetConnectionScreen, route(koin), "the cache is gone once a signed-out start saw it")
    }

    @Test
    fun `a collector that takes the first answer of a status check gets it`() {
        val koin = app()
        body = """{"data":{"isLoggedIn":true}}"""
        val dispatcher = koin.get<CoroutineDispatcher>(named("IODispatcher"))
        // Collects on the IO dispatcher and skips Loading, so the first other emission must be
        // Success.
        val answer = runBlocking(dispatcher) { koin.get<StatusRepository>().statusRequest().first { it !is ResponseStatus.Loading } }
        assertTrue(answer is ResponseStatus.Success)
    }

    @Test
    fun `the security check refuses a debugger or agent and grants otherwise`() {
        var result: Boolean? = null
        // Either a jdwp agentlib flag or a javaagent flag on its own makes the check report false.
        securityCheck(listOf("-Xmx1g", "-agentlib:jdwp=transport=dt_socket,server=y")) { result = it }
        assertFalse(result!!)
        securityCheck(listOf("-javaagent:/tmp/agent.jar")) { result = it }
        assertFalse(result!!)

        val viewModel = app().get<StatusViewModel>()
        viewModel.startSecurityCheck()
        // Under the test JVM the view model's check reports Granted, and ordinary memory and
        // encoding flags pass as well.
        assertEquals(SecurityCheckResult.Granted, viewModel.securityCheckState.value)
        securityCheck(listOf("-Xmx1g", "-Dfile.encoding=UTF-8")) { result = it }
        assertTrue(result!!)
    }
}
