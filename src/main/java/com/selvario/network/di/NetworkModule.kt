/*
 * Builds the app's two HTTP clients and their Koin bindings. The authenticated client reads the
 * stored token before every request. When the server answers 401 to a request that carried that
 * token, it signals AuthManager, so whoever collects authEvent can send the user to sign-in.
 */
package com.selvario.network.di

import com.selvario.common.handler.exception.ExceptionHandler
import com.selvario.constant.NetworkConstant
import com.selvario.constant.PrefAction
import com.selvario.localstorage.SLocalStoreRepository
import io.ktor.client.HttpClient
import io.ktor.client.engine.cio.CIO
import io.ktor.client.plugins.HttpResponseValidator
import io.ktor.client.plugins.auth.Auth
import io.ktor.client.plugins.auth.providers.BearerTokens
import io.ktor.client.plugins.auth.providers.bearer
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.serialization.kotlinx.json.json
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.serialization.json.Json
import org.koin.core.qualifier.named
import org.koin.dsl.module

val AUTH_CLIENT = named("AUTH_CLIENT")
val NON_AUTH_CLIENT = named("NON_AUTH_CLIENT")

val json = Json {
    ignoreUnknownKeys = true
    isLenient = true
    useAlternativeNames = true
}

/** Tells the app that the server refused the stored session, so it must sign in again. */
object AuthManager {
    /**
     * No replay and one spare slot, so tryEmit never suspends. An event sent with no collector is
     * dropped, and so is one sent while another is still pending.
     */
    private val events = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val authEvent: SharedFlow<Unit> = events

    fun sessionExpired() {
        events.tryEmit(Unit)
    }
}

/**
 * The backend client: base URL and JSON by default, and the stored session's bearer token, read for
 * each request. A 401 to a request that carried a token reports the session as expired.
 */
fun authClient(localStore: SLocalStoreRepository, base: HttpClient = HttpClient(CIO)): HttpClient = base.config {
    // Non-2xx answers don't throw; callers read the status themselves.
    expectSuccess = false
    defaultRequest {
        url(NetworkConstant.BASE_URL)
        contentType(ContentType.Application.Json)
    }
    install(ContentNegotiation) { json(json) }
    install(Auth) {
        bearer {
            // loadTokens runs before each request, so a token saved or cleared later applies at
            // once; with no stored token no Authorization header is sent.
            cacheTokens = false
            loadTokens {
                localStore.getDataSync("token")?.let { BearerTokens(it, localStore.getDataSync("refreshToken")) }
            }
            sendWithoutRequest { true }
        }
    }
    HttpResponseValidator {
        // A 401 to a request sent without a token, such as a sign-in attempt, does not end the
        // session.
        validateResponse { response ->
            if (response.status == HttpStatusCode.Unauthorized && response.call.request.headers.contains(HttpHeaders.Authorization)) {
                AuthManager.sessionExpired()
            }
        }
    }
}

val networkModule = module {
    single { SLocalStoreRepository() }
    single { ExceptionHandler() }
    single { PrefAction(get()) }
    single(AUTH_CLIENT) { authClient(get()) }
    single(NON_AUTH_CLIENT) {
        HttpClient(CIO) {
            install(ContentNegotiation) { json(json) }
        }
    }
}
