/*
 * Fetches the student's status from the server as a flow of loading, success and error states, and
 * keeps an encrypted copy of the last good response in a file named "sr" in the app files
 * directory. statusRequest posts to the status endpoint, emits the decoded body, and then writes
 * the raw response bytes through AesHelperNormal.encrypt. When the request throws, it decrypts and
 * emits that cached copy instead, but only while the "isLogin" store value reads "true".
 * sendNewToken posts a device token and reports whether the server accepted it. Both flows run on
 * the injected dispatcher.
 */
package com.selvario.status

import com.selvario.common.encrypter.aes.AesHelperNormal
import com.selvario.localstorage.SLocalStoreRepository
import com.selvario.models.DefaultSuccessWrapper
import com.selvario.models.ErrorWrapper
import com.selvario.models.ResponseWrapper
import com.selvario.models.StatusResponseModel
import com.selvario.network.apiresult.ResponseStatus
import io.github.vinceglb.filekit.FileKit
import io.github.vinceglb.filekit.PlatformFile
import io.github.vinceglb.filekit.delete
import io.github.vinceglb.filekit.exists
import io.github.vinceglb.filekit.filesDir
import io.github.vinceglb.filekit.readBytes
import io.github.vinceglb.filekit.write
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsBytes
import io.ktor.client.statement.bodyAsText
import io.ktor.http.isSuccess
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.serialization.json.Json

class StatusRepository(
    private val apiClient: HttpClient,
    private val localStoreRepository: SLocalStoreRepository,
    private val ioDispatcher: CoroutineDispatcher
) {
    private val statusEndpoint = "api/student/status/check"

    /**
     * ignoreUnknownKeys lets error bodies and cached JSON carrying extra fields still decode into
     * the models.
     */
    val json = Json { ignoreUnknownKeys = true }
    suspend fun statusRequest(): Flow<ResponseStatus<ResponseWrapper<StatusResponseModel>>> {
        return flow {
            emit(ResponseStatus.Loading())
            try {
                val response = apiClient.post(statusEndpoint)
                // A non-2xx reply ends the flow here with the server's message and status code, so
                // it never reaches the cache fallback below.
                if(!response.status.isSuccess()) {
                    val errorBody = response.bodyAsText()
                    val errorResponse =
                        try {
                            val parsedError = json.decodeFromString<ErrorWrapper>(errorBody)
                            parsedError
                        }
                        catch (e: Exception) {
                            // An unparseable error body leaves only the generic Error with the
                            // HTTP status code.
                            null
                        }
                    emit(ResponseStatus.Error(errorResponse?.message ?: "Unknown Error", response.status.value))
                    return@flow
                }
                // If decoding fails here, the exception goes to the outer catch, which then tries
                // the cached copy.
                val resBody = response.body<ResponseWrapper<StatusResponseModel>>()
                // Success is emitted before the cache write, so collectors get the fresh data even
                // when writing the file fails.
                emit(ResponseStatus.Success(resBody))
                // Cache the encrypted response; failures while caching are ignored
                try {
                    val file = PlatformFile(FileKit.filesDir, "sr")
                    // The cached bytes are the raw JSON response, which is the form the fallback
                    // decrypts and decodes.
                    file.write(AesHelperNormal.encrypt(response.bodyAsBytes()))
                } catch (cacheError: Exception) {
                }
            }catch (e: Exception) {
                // A cancelled or aborted collection is not a failure: it ends the flow as it is.
                if (e is CancellationException) throw e
                // This name must match the one used when writing, or the fallback never finds the
                // cache.
                val file = PlatformFile(FileKit.filesDir, "sr")
                // With no cached copy, the failure is reported with the exception's message.
                if(!file.exists()) {
                    emit(ResponseStatus.Error(e.message ?: "Unknown Error"))
                    return@flow
                }
                // A cached status is served only when the stored value is exactly "true". Any
                // other value deletes the file, so a later failure cannot return data from a
                // previous session.
                if (localStoreRepository.getDataSync(
                        "isLogin"
                    ) != "true"
                ) {
                    try {
                        file.delete()
                    } catch (deleteError: Exception) {
                    }
                    emit(ResponseStatus.Error(e.message ?: "Unknown Error"))
                    return@flow
                } else {
                    // A failure to read, decrypt or parse the file gives a generic error and
                    // leaves the file in place.
                    try {
                        val text = file.readBytes()
                        val decryptedBytes = AesHelperNormal.decrypt(text)
                        val body: ResponseWrapper<StatusResponseModel> =
                            json.decodeFromString<ResponseWrapper<StatusResponseModel>>(
                                decryptedBytes.decodeToString()
                            )
                        emit(ResponseStatus.Success(body))
                    } catch (e: Exception) {
                        emit(ResponseStatus.Error("Unknown Error"))
                    }


                }
            }
        }.flowOn(ioDispatcher)
    }
    fun sendNewToken(token: String): Flow<ResponseStatus<DefaultSuccessWrapper>> {
        return flow {
            emit(ResponseStatus.Loading())
            try {
                val response = apiClient.post("api/student/notification/refresh") {
                    setBody(
                        mapOf("deviceToken" to token)
                    )
                }
                // Only a 2xx reply is decoded. A non-2xx status and any thrown exception each end
                // with a fixed error message and no status code.
                if (response.status.isSuccess()) {
                    val data = response.body<DefaultSuccessWrapper>()
                    emit(ResponseStatus.Success(data))
                } else {
                    emit(ResponseStatus.Error("Heerorr"))
                }
            } catch (e: Exception) {
                emit(ResponseStatus.Error("Something"))
            }
        }.flowOn(ioDispatcher)
    }
}
