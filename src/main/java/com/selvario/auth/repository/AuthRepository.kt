/*
 * Wraps the student authentication, sign-up and lookup HTTP calls as cold Kotlin flows that report
 * progress through ResponseStatus. Most public methods emit Loading, send one request on
 * apiClient, then turn a non-2xx reply into Error through exceptionHandler's parsing of the body
 * text, a 2xx reply into Success with the decoded body, and a thrown exception into Error through
 * exceptionHandler. Nothing is sent until a collector subscribes, each collection sends a fresh
 * request, and flowOn moves that work onto ioDispatcher. statusRequest instead builds its own
 * error messages, stores an encrypted copy of a good reply under the student's id in the app files
 * directory, and serves that copy when a later request throws.
 */
package com.selvario.auth.repository

import com.selvario.common.encrypter.aes.AesHelperNormal
import com.selvario.common.handler.exception.ExceptionHandler
import com.selvario.localstorage.SLocalStoreRepository
import com.selvario.models.DefaultSuccessWrapper
import com.selvario.models.ErrorWrapper
import com.selvario.models.IpInfoData
import com.selvario.models.NumberCheckRequest
import com.selvario.models.NumberCheckResponseWrapper
import com.selvario.models.ResponseWrapper
import com.selvario.models.StatusResponseModel
import com.selvario.models.auth.login.LoginRequest
import com.selvario.models.auth.login.LoginResponseWrapper
import com.selvario.models.auth.login.LoginWithQRRequest
import com.selvario.models.auth.otp.EmailVerifyRequest
import com.selvario.models.auth.otp.RequestPasswordRequest
import com.selvario.models.auth.otp.SendOtpRequest
import com.selvario.models.auth.otp.SendOtpResponseWrapper
import com.selvario.models.auth.signup.AddressResponseWrapper
import com.selvario.models.auth.signup.AffilitiesResponseWrapper
import com.selvario.models.auth.signup.QualResponseWrapper
import com.selvario.models.auth.signup.RegResponseWrapper
import com.selvario.models.auth.signup.RegisterRequest
import com.selvario.network.apiresult.ResponseStatus
import io.github.vinceglb.filekit.FileKit
import io.github.vinceglb.filekit.PlatformFile
import io.github.vinceglb.filekit.createDirectories
import io.github.vinceglb.filekit.delete
import io.github.vinceglb.filekit.exists
import io.github.vinceglb.filekit.filesDir
import io.github.vinceglb.filekit.readBytes
import io.github.vinceglb.filekit.write
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsBytes
import io.ktor.client.statement.bodyAsText
import io.ktor.http.isSuccess
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.serialization.json.Json

/**
 * Takes two clients: apiClient for the app's own endpoints and nonAuthClient, which only getIPInfo
 * uses. localStoreRepository is read only for the stored studentId that keys the status cache.
 */
class AuthRepository(
    private val apiClient: HttpClient,
    private val localStoreRepository: SLocalStoreRepository,
    private val nonAuthClient: HttpClient,
    private val ioDispatcher: CoroutineDispatcher,
    private val exceptionHandler: ExceptionHandler
) {
    /**
     * Decoder used by statusRequest for error bodies and cached replies. ignoreUnknownKeys lets a
     * reply with more fields than ErrorWrapper still decode, and isLenient accepts loosely
     * formatted JSON.
     */
    val json = Json {
        useAlternativeNames = true
        ignoreUnknownKeys = true
        isLenient = true
    }

    /**
     * Posts the request as the body. Collectors see Loading first, then either one Success with
     * the decoded wrapper or one Error, so a screen can show a spinner until the second item
     * arrives.
     */
    fun checkNumber(request: NumberCheckRequest): Flow<ResponseStatus<NumberCheckResponseWrapper>> =
        flow {
            emit(ResponseStatus.Loading())

            try {
                val response = apiClient.post("api/student/check") {
                    setBody(request)
                }

                // A non-2xx reply is read as raw text so exceptionHandler can pull a message out
                // of it. return@flow ends the flow so that body is never decoded as the success
                // type.
                if (!response.status.isSuccess()) {
                    val errorBody = response.bodyAsText()
                    val errorMessage = exceptionHandler.handleErrorResponse(errorBody)
                    emit(ResponseStatus.Error(errorMessage))
                    return@flow
                }

                val responseBody = response.body<NumberCheckResponseWrapper>()
                emit(ResponseStatus.Success(responseBody))

            } catch (e: Exception) {
                // Network failures, body decoding errors and anything thrown by
                // handleErrorResponse above all end here as a single Error.
                val errorMessage = exceptionHandler.handleException(e)
                emit(ResponseStatus.Error(errorMessage))
            }
        }.flowOn(ioDispatcher)

    /**
     * Same Loading-then-result shape as checkNumber. It shares its request and response types with
     * login, and the two differ only in the path they post to.
     */
    fun verifyOtp(request: LoginRequest): Flow<ResponseStatus<LoginResponseWrapper>> =
        flow {
            emit(ResponseStatus.Loading())

            try {
                val response = apiClient.post("api/student/verify-otp") {
                    setBody(request)
                }

                if (!response.status.isSuccess()) {
                    val errorBody = response.bodyAsText()
                    val errorMessage = exceptionHandler.handleErrorResponse(errorBody)
                    emit(ResponseStatus.Error(errorMessage))
                    return@flow
                }

                val responseBody = response.body<LoginResponseWrapper>()
                emit(ResponseStatus.Success(responseBody))

            } catch (e: Exception) {
                val errorMessage = exceptionHandler.handleException(e)
                emit(ResponseStatus.Error(errorMessage))
            }
        }.flowOn(ioDispatcher)

    /**
     * Identical to verifyOtp apart from the endpoint, so a change to the shared LoginRequest or
     * LoginResponseWrapper affects both calls.
     */
    fun login(request: LoginRequest): Flow<ResponseStatus<LoginResponseWrapper>> =
        flow {
            emit(ResponseStatus.Loading())

            try {
                val response = apiClient.post("api/student/login") {
                    setBody(request)
                }

                if (!response.status.isSuccess()) {
                    val errorBody = response.bodyAsText()
                    val errorMessage = exceptionHandler.handleErrorResponse(errorBody)
                    emit(ResponseStatus.Error(errorMessage))
                    return@flow
                }

                val responseBody = response.body<LoginResponseWrapper>()
                emit(ResponseStatus.Success(responseBody))

            } catch (e: Exception) {
                val errorMessage = exceptionHandler.handleException(e)
                emit(ResponseStatus.Error(errorMessage))
            }
        }.flowOn(ioDispatcher)

    /**
     * Posts to the OTP endpoint and decodes SendOtpResponseWrapper on success. Failures follow the
     * same exceptionHandler path as the calls above.
     */
    fun sendOtp(request: SendOtpRequest): Flow<ResponseStatus<SendOtpResponseWrapper>> = flow {
        emit(ResponseStatus.Loading())

        try {
            val response = apiClient.post("api/student/otp") {
                setBody(request)
            }
            if (!response.status.isSuccess()) {
                val errorBody = response.bodyAsText()
                val errorMessage = exceptionHandler.handleErrorResponse(errorBody)
                emit(ResponseStatus.Error(errorMessage))
                return@flow
            }

            val responseBody = response.body<SendOtpResponseWrapper>()
            emit(ResponseStatus.Success(responseBody))

        } catch (e: Exception) {
            val errorMessage = exceptionHandler.handleException(e)
            emit(ResponseStatus.Error(errorMessage))
        }
    }.flowOn(ioDispatcher)

    /**
     * Posts the email request to the endpoint that sends a verification OTP to email. Success
     * carries only the generic DefaultSuccessWrapper.
     */
    fun verifyEmailViaOTP(emailVerifyRequest: EmailVerifyRequest): Flow<ResponseStatus<DefaultSuccessWrapper>> =
        flow {
            emit(ResponseStatus.Loading())

            try {
                val response = apiClient.post("api/student/sendVerificationOtpToEmail") {
                    setBody(emailVerifyRequest)
                }
                if (!response.status.isSuccess()) {
                    val errorBody = response.bodyAsText()
                    val errorMessage = exceptionHandler.handleErrorResponse(errorBody)
                    emit(ResponseStatus.Error(errorMessage))
                    return@flow
                }
                val responseBody = response.body<DefaultSuccessWrapper>()
                emit(ResponseStatus.Success(responseBody))
            } catch (e: Exception) {
                val errorMessage = exceptionHandler.handleException(e)
                emit(ResponseStatus.Error(errorMessage))
            }
        }.flowOn(ioDispatcher)

    /**
     * Plain GET with no body or parameters. Each collection fetches again, so a collector that
     * needs the result twice should keep the first Success.
     */
    fun getAddress(): Flow<ResponseStatus<AddressResponseWrapper>> = flow {
        emit(ResponseStatus.Loading())
        try {
            val response = apiClient.get("api/student/address")
            if (!response.status.isSuccess()) {
                val errorBody = response.bodyAsText()
                val errorMessage = exceptionHandler.handleErrorResponse(errorBody)
                emit(ResponseStatus.Error(errorMessage))
                return@flow
            }
            val responseBody = response.body<AddressResponseWrapper>()
            emit(ResponseStatus.Success(responseBody))
        } catch (e: Exception) {
            val errorMessage = exceptionHandler.handleException(e)
            emit(ResponseStatus.Error(errorMessage))
        }
    }.flowOn(ioDispatcher)

    /**
     * Sends id as the qualification query parameter, for example id "7" gives
     * api/qualification/list/affiliate?qualification=7. Ktor encodes the value, so an id
     * containing spaces or ampersands stays one parameter.
     */
    fun getAffiliate(id: String): Flow<ResponseStatus<AffilitiesResponseWrapper>> = flow {
        emit(ResponseStatus.Loading())
        try {
            val response = apiClient.get("api/qualification/list/affiliate") {
                url { parameters.append("qualification", id) }
            }

            if (!response.status.isSuccess()) {
                val errorBody = response.bodyAsText()
                val errorMessage = exceptionHandler.handleErrorResponse(errorBody)
                emit(ResponseStatus.Error(errorMessage))
                return@flow
            }
            val responseBody = response.body<AffilitiesResponseWrapper>()
            emit(ResponseStatus.Success(responseBody))
        } catch (e: Exception) {
            val errorMessage = exceptionHandler.handleException(e)
            emit(ResponseStatus.Error(errorMessage))
        }
    }.flowOn(ioDispatcher)

    /**
     * Plain GET of the qualification list, with the same result shape and error handling as
     * getAddress.
     */
    fun getQualification(): Flow<ResponseStatus<QualResponseWrapper>> = flow {
        emit(ResponseStatus.Loading())
        try {
            val response = apiClient.get("api/qualification/list")
            if (!response.status.isSuccess()) {
                val errorBody = response.bodyAsText()
                val errorMessage = exceptionHandler.handleErrorResponse(errorBody)
                emit(ResponseStatus.Error(errorMessage))
                return@flow
            }
            val responseBody = response.body<QualResponseWrapper>()
            emit(ResponseStatus.Success(responseBody))
        } catch (e: Exception) {
            val errorMessage = exceptionHandler.handleException(e)
            emit(ResponseStatus.Error(errorMessage))
        }
    }.flowOn(ioDispatcher)

    /**
     * Uses a block body that returns the flow, which behaves the same as the expression-bodied
     * methods above.
     */
    fun register(registerRequest: RegisterRequest): Flow<ResponseStatus<RegResponseWrapper>> {
        return flow {
            emit(ResponseStatus.Loading())

            try {
                val response = apiClient.post("api/student/register") {
                    setBody(registerRequest)
                }
                if (!response.status.isSuccess()) {
                    val errorBody = response.bodyAsText()
                    val errorMessage = exceptionHandler.handleErrorResponse(errorBody)
                    emit(ResponseStatus.Error(errorMessage))
                    return@flow
                }
                val responseBody = response.body<RegResponseWrapper>()
                emit(ResponseStatus.Success(responseBody))
            } catch (e: Exception) {
                val errorMessage = exceptionHandler.handleException(e)
                emit(ResponseStatus.Error(errorMessage))
            }
        }.flowOn(ioDispatcher)
    }

    /**
     * Posts the QR login request and reports the result as DefaultSuccessWrapper or an Error.
     */
    fun loginWitQR(request: LoginWithQRRequest): Flow<ResponseStatus<DefaultSuccessWrapper>> {
        return flow {
            emit(ResponseStatus.Loading())

            try {
                val response = apiClient.post("api/student/login/qr") {
                    setBody(request)
                }
                if (!response.status.isSuccess()) {
                    val errorBody = response.bodyAsText()
                    val errorMessage = exceptionHandler.handleErrorResponse(errorBody)
                    emit(ResponseStatus.Error(errorMessage))
                    return@flow
                }
                val responseBody = response.body<DefaultSuccessWrapper>()
                emit(ResponseStatus.Success(responseBody))
            } catch (e: Exception) {
                val errorMessage = exceptionHandler.handleException(e)
                emit(ResponseStatus.Error(errorMessage))
            }
        }.flowOn(ioDispatcher)
    }

    /**
     * The only call made on nonAuthClient. The JVM system property midalio.ipinfo overrides the
     * lookup address; without it a built-in address is used.
     */
    fun getIPInfo(): Flow<ResponseStatus<IpInfoData>> {
        return flow {
            emit(ResponseStatus.Loading())

            try {
                val response =  nonAuthClient.get(System.getProperty("midalio.ipinfo", "https://ipinfo.io/json/"))

                if (!response.status.isSuccess()) {
                    val errorBody = response.bodyAsText()
                    val errorMessage = exceptionHandler.handleErrorResponse(errorBody)
                    emit(ResponseStatus.Error(errorMessage))
                    return@flow
                }
                val responseBody = response.body<IpInfoData>()
                emit(ResponseStatus.Success(responseBody))
            } catch (e: Exception) {
                val errorMessage = exceptionHandler.handleException(e)
                emit(ResponseStatus.Error(errorMessage))
            }
        }.flowOn(ioDispatcher)

    }

    fun changePasswordRequest(request: RequestPasswordRequest): Flow<ResponseStatus<DefaultSuccessWrapper>> {
        return flow {
            emit(ResponseStatus.Loading())

            try {
                val response =
                    apiClient.post("api/student/forgot-reset-phone-password") {
                        setBody(request)
                    }

                if (!response.status.isSuccess()) {
                    val errorBody = response.bodyAsText()
                    val errorMessage = exceptionHandler.handleErrorResponse(errorBody)
                    emit(ResponseStatus.Error(errorMessage))
                    return@flow
                }

                val responseBody = response.body<DefaultSuccessWrapper>()
                emit(ResponseStatus.Success(responseBody))

            } catch (e: Exception) {
                val errorMessage = exceptionHandler.handleException(e)
                emit(ResponseStatus.Error(errorMessage))
            }
        }.flowOn(ioDispatcher)
    }

    /**
     * Used only by statusRequest. Unlike the other endpoints, it is posted with no body.
     */
    private val statusEndpoint = "api/student/status/check"

    /**
     * Marked suspend but does no suspending work itself: the request, the caching and the fallback
     * all run when the returned flow is collected. It skips exceptionHandler and attaches the HTTP
     * status code to server errors. For example, a 403 whose body decodes to an ErrorWrapper with
     * message Blocked yields Error("Blocked", 403).
     */
    suspend fun statusRequest(): Flow<ResponseStatus<ResponseWrapper<StatusResponseModel>>> = flow {
        emit(ResponseStatus.Loading())
        try {
            val response = apiClient.post(statusEndpoint)

            if (!response.status.isSuccess()) {
                val errorBody = response.bodyAsText()
                // If the error body is not a valid ErrorWrapper, collectors get one Error:
                // "Unknown Error" with the status code.
                val errorResponse = try {
                    json.decodeFromString<ErrorWrapper>(errorBody)
                } catch (e: Exception) {
                    null
                }
                val errorMessage = errorResponse?.message ?: "Unknown Error"
                // A non-2xx reply never falls back to the cache. The cached copy is used only when
                // an exception is thrown.
                emit(ResponseStatus.Error(errorMessage, response.status.value))
                return@flow
            }
            // Success is emitted before caching, so collectors get the live result even if writing
            // the cache fails.
            val responseBody = response.body<ResponseWrapper<StatusResponseModel>>()
            emit(ResponseStatus.Success(responseBody))

            // Keep an encrypted copy of the response; it is read back below when the request fails
            try {
                // The cache is keyed by the stored studentId, for example id 42 writes
                // filesDir/42/sr. When no id is stored, nothing is cached.
                val userId = localStoreRepository.getDataSync("studentId")

                if (!userId.isNullOrEmpty()) {
                    val directory = PlatformFile(FileKit.filesDir, userId)
                    // The folder is created first so that the first write for a new id has
                    // somewhere to go.
                    directory.createDirectories()
                    val file = PlatformFile(directory, "sr")
                    // The raw reply bytes are encrypted rather than the decoded object, so the
                    // fallback below must decrypt them and decode the JSON again.
                    val bytes = response.bodyAsBytes()
                    file.write(AesHelperNormal.encrypt(bytes))
                }
            } catch (ignored: Exception) {
            }

        } catch (e: Exception) {
            // A cancelled or aborted collection is not a failure: it ends the flow as it is.
            if (e is CancellationException) throw e
            // The fallback needs the same studentId that wrote the cache. With no id stored, the
            // exception's message is reported, or Unknown Error when the message is null.
            val userId = localStoreRepository.getDataSync("studentId")
            if (userId.isNullOrEmpty()) {
                emit(ResponseStatus.Error(e.message ?: "Unknown Error"))
                return@flow
            }
            val directory = PlatformFile(FileKit.filesDir, userId)
            val file = PlatformFile(directory, "sr")
            // No cached copy exists yet for this id, for example when the first status check for a
            // student fails offline, so only the error is reported.
            if (!file.exists()) {
                emit(ResponseStatus.Error(e.message ?: "Unknown Error"))
                return@flow
            }

            if (localStoreRepository.getDataSync("studentId").isNullOrEmpty()) {
                try {
                    file.delete()
                } catch (ignored: Exception) {
                }
                emit(ResponseStatus.Error(e.message ?: "Unknown Error"))
                return@flow
            }

            try {
                // Decrypts and decodes the cached reply and emits it as Success, so collectors
                // cannot tell it from a live reply. A corrupt or undecryptable file gives
                // Error("Unknown Error") and is left on disk.
                val bytes = file.readBytes()
                val decrypted = AesHelperNormal.decrypt(bytes)
                val body =
                    json.decodeFromString<ResponseWrapper<StatusResponseModel>>(decrypted.decodeToString())
                emit(ResponseStatus.Success(body))
            } catch (e: Exception) {
                emit(ResponseStatus.Error("Unknown Error"))
            }
        }
    }.flowOn(ioDispatcher)

}
