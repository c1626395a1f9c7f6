/*
 * Wraps the home screen's HTTP calls as cold flows: each function emits Loading, makes one Ktor
 * request, then emits Success with the decoded body or Error with a message. For a non-2xx
 * response the body text goes to ExceptionHandler.handleErrorResponse, and a thrown exception goes
 * to handleException, except in the account-delete call. Each flow is moved onto the injected
 * ioDispatcher with flowOn, and no request is made until a collector starts collecting. The home
 * call also writes an AES-encrypted copy of each good response to the app files directory, and
 * reads it back when the request throws. Logout and account deletion clear the client's bearer
 * token and the sign-out preferences, so they change state that every later call on the same
 * HttpClient shares.
 */
package com.selvario.home.repository

import com.selvario.common.encrypter.aes.AesHelperNormal
import com.selvario.common.handler.exception.ExceptionHandler
import com.selvario.constant.ApiEndpoint
import com.selvario.constant.PrefAction
import com.selvario.localstorage.SLocalStoreRepository
import com.selvario.models.DefaultSuccessWrapper
import com.selvario.models.ErrorWrapper
import com.selvario.models.NotificationCountResetResponse
import com.selvario.models.home.HomeGraphResponseWrapper
import com.selvario.models.home.HomeResponseWrapper
import com.selvario.models.home.NoticeBoardResponseWrapper
import com.selvario.models.home.NotificationCountResponseWrapper
import com.selvario.models.home.StudyListResponseWrapper
import com.selvario.models.home.TermsResponseWrapper
import com.selvario.models.home.UserProfileUpdateRequest
import com.selvario.models.home.UserProfileUpdateResponse
import com.selvario.models.zoom.ZoomListResponseWrapper
import com.selvario.models.zoom.ZoomSignatureResponseWrapper
import com.selvario.network.apiresult.ResponseStatus
import com.selvario.network.di.json
import io.github.vinceglb.filekit.FileKit
import io.github.vinceglb.filekit.PlatformFile
import io.github.vinceglb.filekit.exists
import io.github.vinceglb.filekit.filesDir
import io.github.vinceglb.filekit.readBytes
import io.github.vinceglb.filekit.write
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.auth.authProviders
import io.ktor.client.plugins.auth.providers.BearerAuthProvider
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsBytes
import io.ktor.client.statement.bodyAsText
import io.ktor.http.isSuccess
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * Holds no mutable state of its own: the HttpClient, the preferences, the local store and the
 * error handler are all injected, and each function builds a fresh flow from them.
 */
class HomeRepository(
    private val apiClient: HttpClient,
    private val ioDispatcher: CoroutineDispatcher,
    private val prefAction: PrefAction,
    private val localStoreRepository: SLocalStoreRepository,
    private val exceptionHandler: ExceptionHandler,
) {

    /**
     * Every argument is sent as a query parameter, even when it is empty: the defaults add
     * "order=" and "orderby=" to the request.
     */
    fun home(
        page: Int = 1,
        limit: Int = 9,
        order: String = "",
        pageno: Int = 1,
        limits: Int = 9,
        orderby: String = ""
    ): Flow<ResponseStatus<HomeResponseWrapper>> =
        flow {
            // Loading is emitted before any network work, so the collector can show progress
            // before the request starts.
            emit(ResponseStatus.Loading())
            try {
                val response = apiClient.get {
                    url("api/home")
                    parameter("page", page)
                    parameter("limit", limit)
                    parameter("order", order)
                    parameter("pageno", pageno)
                    parameter("limits", limits)
                    parameter("orderby", orderby)
                }


                // A non-2xx status is not thrown, so it lands here rather than in the catch below,
                // and it never reads the cached copy.
                if (!response.status.isSuccess()) {
                    println("2nd error")
                    val errorJson = response.bodyAsText()
                    val errorMsg = exceptionHandler.handleErrorResponse(errorJson)
                    emit(
                        /* element = */ ResponseStatus.Error(
                            /* message = */
                            errorMsg
                        )
                    )
                } else {
                    println("Home API Success")
                    // If decoding the body throws, control jumps to the outer catch, and the
                    // cached copy is used just as it would be after a network failure.
                    val responseBody = response.body<HomeResponseWrapper>()
                    // Success goes out before the cache write, so the collector already has fresh
                    // data even if saving it fails.
                    emit(ResponseStatus.Success(responseBody))
                    //save data to local storage
                    try {
                        // The cache file name is "h" followed by page and limit, split by "_". For
                        // example, page 1 and limit 9 give "h1_9".
                        val homefileInfo = PlatformFile(FileKit.filesDir, "h${page}_$limit")
                        // The raw response bytes are encrypted, not the decoded object, so the
                        // file holds the server's JSON text. The fallback below decrypts it and
                        // decodes it with the shared json instance. The name depends only on page
                        // and limit, so calls that differ in order, pageno, limits or orderby read
                        // and write the same file.
                        homefileInfo.write(AesHelperNormal.encrypt(response.bodyAsBytes()))
                    } catch (cacheError: Exception) {
                        // A failure to encrypt or write is swallowed here, so a cache problem
                        // never turns a good response into an Error.
                        println("1st error")
                    }
                }
            } catch (e: Exception) {
                // fall back to the encrypted cached copy when the request fails
                val homefileInfo = PlatformFile(FileKit.filesDir, "h${page}_$limit")
                // This path is reached only when something in the try throws, such as a network
                // failure or a decoding error. For example, if an earlier call with page 1 and
                // limit 9 saved "h1_9" and the device is now offline, that file is read,
                // decrypted, decoded and emitted as Success.
                if (homefileInfo.exists()) {
                    try {
                        val homeInfo =
                            json.decodeFromString<HomeResponseWrapper>(
                                AesHelperNormal.decrypt(
                                    homefileInfo.readBytes()
                                ).decodeToString()
                            )
                        emit(ResponseStatus.Success(homeInfo))
                    } catch (decryptionError: Exception) {
                        // Any failure to decrypt or decode the cached file yields this fixed
                        // message, and the original request exception is not reported.
                        emit(
                            /* element = */ ResponseStatus.Error(
                                /* message = */
                                "Something went wrong"
                            )
                        )
                    }
                } else {
                    // With no cached file, the request's exception is turned into a message
                    // exactly as in the other calls.
                    val message = exceptionHandler.handleException(e)
                    emit(
                        /* element = */ ResponseStatus.Error(
                            /* message = */
                            message
                        )
                    )
                }
            }
        }.flowOn(ioDispatcher)

    /**
     * Follows the same Loading, then Success or Error, pattern as the rest, with no query
     * parameters.
     */
    fun getNotificationCount(token: String): Flow<ResponseStatus<NotificationCountResponseWrapper>> =
        flow {
            emit(ResponseStatus.Loading())
            try {
                val response = apiClient.get {
                    url("api/notice/notificatincount")
                }
                if (!response.status.isSuccess()) {
                    val errorJson = response.bodyAsText()
                    val errorMsg = exceptionHandler.handleErrorResponse(errorJson)
                    emit(ResponseStatus.Error(errorMsg))
                } else {
                    val responseBody = response.body<NotificationCountResponseWrapper>()
                    emit(ResponseStatus.Success(responseBody))
                }
            } catch (e: Exception) {
                val message = exceptionHandler.handleException(e)
                emit(ResponseStatus.Error(message))
            }
        }.flowOn(ioDispatcher)


    /**
     * Fetches graph data with a plain GET and no parameters, and maps errors the same way as the
     * other calls.
     */
    fun getHomeGraph(token: String): Flow<ResponseStatus<HomeGraphResponseWrapper>> = flow {
        emit(ResponseStatus.Loading())
        try {
            val response = apiClient.get {
                url("api/home/package/graph")
            }
            if (!response.status.isSuccess()) {
                val errorJson = response.bodyAsText()
                val errorMsg = exceptionHandler.handleErrorResponse(errorJson)
                emit(ResponseStatus.Error(errorMsg))
            } else {
                val responseBody = response.body<HomeGraphResponseWrapper>()
                emit(ResponseStatus.Success(responseBody))
            }
        } catch (e: Exception) {
            val message = exceptionHandler.handleException(e)
            emit(ResponseStatus.Error(message))
        }
    }.flowOn(ioDispatcher)


    /**
     * The defaults ask for the newest 30 notices of type "1" on page 1; all four values are sent
     * as query parameters.
     */
    fun getNotification(
        page: Int = 1,
        type: String = "1",
        limit: Int = 30,
        order: String = "desc"
    ): Flow<ResponseStatus<NoticeBoardResponseWrapper>> =
        flow {
            emit(ResponseStatus.Loading())
            try {
                val response = apiClient.get {
                    url("api/notice/board")
                    parameter("page", page)
                    parameter("type", type)
                    parameter("limit", limit)
                    parameter("order", order)
                }
                if (!response.status.isSuccess()) {
                    val errorJson = response.bodyAsText()
                    val errorMsg = exceptionHandler.handleErrorResponse(errorJson)
                    emit(ResponseStatus.Error(errorMsg))
                } else {
                    val responseBody = response.body<NoticeBoardResponseWrapper>()
                    emit(ResponseStatus.Success(responseBody))
                }
            } catch (e: Exception) {
                val message = exceptionHandler.handleException(e)
                emit(ResponseStatus.Error(message))
            }
        }.flowOn(ioDispatcher)

    /**
     * Uses a GET to reach the status endpoint and decodes the reply as
     * NotificationCountResetResponse; nothing local is changed.
     */
    fun resetNotificationCount(): Flow<ResponseStatus<NotificationCountResetResponse>> = flow {
        emit(ResponseStatus.Loading())
        try {
            val response = apiClient.get {
                url("api/notice/notificationstatus")
            }
            if (!response.status.isSuccess()) {
                val errorJson = response.bodyAsText()
                val errorMsg = exceptionHandler.handleErrorResponse(errorJson)
                emit(ResponseStatus.Error(errorMsg))
            } else {
                val responseBody = response.body<NotificationCountResetResponse>()
                emit(ResponseStatus.Success(responseBody))
            }
        } catch (e: Exception) {
            val message = exceptionHandler.handleException(e)
            emit(ResponseStatus.Error(message))
        }
    }.flowOn(ioDispatcher)


    /**
     * The caller's type string is passed through unchanged as the "type" query parameter, and the
     * reply is decoded as TermsResponseWrapper.
     */
    fun getCms(type: String): Flow<ResponseStatus<TermsResponseWrapper>> = flow {
        emit(ResponseStatus.Loading())
        try {
            val response = apiClient.get {
                url("api/cms")
                parameter("type", type)
            }
            if (!response.status.isSuccess()) {
                val errorJson = response.bodyAsText()
                val errorMsg = exceptionHandler.handleErrorResponse(errorJson)
                emit(ResponseStatus.Error(errorMsg))
            } else {
                val responseBody = response.body<TermsResponseWrapper>()
                emit(ResponseStatus.Success(responseBody))
            }
        } catch (e: Exception) {
            val message = exceptionHandler.handleException(e)
            emit(ResponseStatus.Error(message))
        }
    }.flowOn(ioDispatcher)


    /**
     * Unlike the home call, this one has no cache fallback, so an offline failure always ends in
     * Error.
     */
    fun getStudyList(page: Int = 1, limit: Int = 50): Flow<ResponseStatus<StudyListResponseWrapper>> =
        flow {
            emit(ResponseStatus.Loading())
            try {
                val response = apiClient.get {
                    url("api/study/packages")
                    parameter("page", page)
                    parameter("limit", limit)
                }
                if (!response.status.isSuccess()) {
                    val errorJson = response.bodyAsText()
                    val errorMsg = exceptionHandler.handleErrorResponse(errorJson)
                    emit(ResponseStatus.Error(errorMsg))
                } else {
                    val responseBody = response.body<StudyListResponseWrapper>()
                    emit(ResponseStatus.Success(responseBody))
                }
            } catch (e: Exception) {
                val message = exceptionHandler.handleException(e)
                emit(ResponseStatus.Error(message))
            }
        }.flowOn(ioDispatcher)


    /**
     * The course is not a function argument; it is read from the local store at request time,
     * inside the flow on the IO dispatcher.
     */
    fun getZoomMeetings(): Flow<ResponseStatus<ZoomListResponseWrapper>> = flow {
        emit(ResponseStatus.Loading())
        try {
            val response = apiClient.get {
                url("api/zoom/live-meetings")
                // Ktor's parameter adds nothing for a null value, so if the store returns null the
                // request goes out with no course parameter.
                parameter("course", localStoreRepository.getDataSync("courseId"))
            }
            if (!response.status.isSuccess()) {
                val errorJson = response.bodyAsText()
                val errorMsg = exceptionHandler.handleErrorResponse(errorJson)
                emit(ResponseStatus.Error(errorMsg))
            } else {
                val responseBody = response.body<ZoomListResponseWrapper>()
                emit(ResponseStatus.Success(responseBody))
            }
        } catch (e: Exception) {
            val message = exceptionHandler.handleException(e)
            emit(ResponseStatus.Error(message))
        }
    }.flowOn(ioDispatcher)


    /**
     * Posts the meeting number and password, under the keys mtId and mtpwd, to the configured
     * signature endpoint.
     */
    fun generateZoomSignature(
        meetingNumber: String,
        meetingPassword: String
    ): Flow<ResponseStatus<ZoomSignatureResponseWrapper>> = flow {
        emit(ResponseStatus.Loading())
        try {
            val response = apiClient.post {
                url(ApiEndpoint.ZOOM_GENERATE_SIGNATURE)
                // A Map body is sent through whatever content negotiation the client has
                // installed; the request sets no content type itself.
                setBody(
                    mapOf(
                        "mtId" to meetingNumber,
                        "mtpwd" to meetingPassword
                    )
                )
            }
            if (!response.status.isSuccess()) {
                val errorJson = response.bodyAsText()
                val errorMsg = exceptionHandler.handleErrorResponse(errorJson)
                emit(ResponseStatus.Error(errorMsg))
            } else {
                val responseBody = response.body<ZoomSignatureResponseWrapper>()
                emit(ResponseStatus.Success(responseBody))
            }
        } catch (e: Exception) {
            val message = exceptionHandler.handleException(e)
            emit(ResponseStatus.Error(message))
        }
    }.flowOn(ioDispatcher)


    /**
     * Local sign-out happens only after the server accepts the logout, so a failed or unreachable
     * call leaves the token and preferences untouched.
     */
    fun logout(): Flow<ResponseStatus<DefaultSuccessWrapper>> = flow {
        emit(ResponseStatus.Loading())
        try {
            val response = apiClient.post {
                url("api/student/logout")
            }
            if (response.status.isSuccess()) {
                // singleOrNull gives null when there is no BearerAuthProvider or more than one,
                // and in either case no token is cleared.
                val authProvider =
                    apiClient.authProviders
                        .filterIsInstance<BearerAuthProvider>()
                        .singleOrNull()
                // Clearing the provider's cached token makes the client load tokens again before
                // its next authenticated request, rather than reusing the old one.
                authProvider?.clearToken()
                prefAction.signOutPreferences()
                // The body is decoded after the local state has been cleared. If decoding throws,
                // the catch emits Error even though the user is already signed out locally.
                val responseBody = response.body<DefaultSuccessWrapper>()
                emit(ResponseStatus.Success(responseBody))
            } else {
                val errorJson = response.bodyAsText()
                val errorMsg = exceptionHandler.handleErrorResponse(errorJson)
                emit(ResponseStatus.Error(errorMsg))
            }
        } catch (e: Exception) {
            val message = exceptionHandler.handleException(e)
            emit(ResponseStatus.Error(message))
        }
    }.flowOn(ioDispatcher)

    /**
     * Follows the same order as logout: on a 2xx reply, the token and preferences are cleared
     * before the body is decoded.
     */
    fun hitAccountDelete(): Flow<ResponseStatus<ErrorWrapper>> = flow {
        emit(ResponseStatus.Loading())
        try {
            val response = apiClient.post {
                url("api/student/delete-account")
            }
            if (response.status.isSuccess()) {
                val authProvider =
                    apiClient.authProviders
                        .filterIsInstance<BearerAuthProvider>()
                        .singleOrNull()
                authProvider?.clearToken()
                prefAction.signOutPreferences()
                val responseBody = response.body<ErrorWrapper>()
                emit(ResponseStatus.Success(responseBody))
            } else {
                val errorJson = response.bodyAsText()
                val errorMsg = exceptionHandler.handleErrorResponse(errorJson)
                emit(ResponseStatus.Error(errorMsg))
            }
        } catch (e: Exception) {
            // Unlike the other calls, a thrown exception is not passed to ExceptionHandler. Its
            // own message is used, or "Unknown Error" when that message is null.
            val message = e.message ?: "Unknown Error"
            emit(ResponseStatus.Error(message))
        }
    }.flowOn(ioDispatcher)


    /**
     * The request object is sent as the body unchanged.
     */
    fun updateUserProfile(
        request: UserProfileUpdateRequest
    ): Flow<ResponseStatus<UserProfileUpdateResponse>> = flow {
        emit(ResponseStatus.Loading())
        try {
            val response = apiClient.post {
                url("api/student/update-data")
                // It is serialized by the client's configured content negotiation. The reply is
                // decoded as UserProfileUpdateResponse, and nothing local is updated here.
                setBody(request)
            }

            if (!response.status.isSuccess()) {
                val errorJson = response.bodyAsText()
                val errorMsg = exceptionHandler.handleErrorResponse(errorJson)
                emit(ResponseStatus.Error(errorMsg))
            } else {
                val responseBody = response.body<UserProfileUpdateResponse>()
                emit(ResponseStatus.Success(responseBody))
            }

        } catch (e: Exception) {
            val message = exceptionHandler.handleException(e)
            emit(ResponseStatus.Error(message))
        }
    }.flowOn(ioDispatcher)

}
