/*
 * Wraps one HTTP request in the Loading-then-result flow that the repositories return. Because the
 * function is inline with a reified T, each call site fixes the body type that body<T>()
 * deserializes. flowOn moves the request and the emissions upstream onto ioDispatcher.
 */
package com.selvario.home.repository

import com.selvario.common.handler.exception.ExceptionHandler
import com.selvario.network.apiresult.ResponseStatus
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.isSuccess
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * One call in the repositories' shape: Loading, then one Success with the body, or one Error with
 * the server's message (or the failure's), on [ioDispatcher].
 */
internal inline fun <reified T> remoteCall(
    ioDispatcher: CoroutineDispatcher,
    exceptionHandler: ExceptionHandler,
    crossinline request: suspend () -> HttpResponse
): Flow<ResponseStatus<T>> = flow {
    emit(ResponseStatus.Loading())
    try {
        // The request runs inside the try, so connection failures become an Error with no status
        // code.
        val response = request()
        if (response.status.isSuccess()) {
            // If the body cannot be read as T, the exception goes to the catch and becomes an
            // Error without a status.
            emit(ResponseStatus.Success(response.body<T>()))
        } else {
            // A non-2xx reply is read as text for the handler's message, and the numeric status
            // (for example 404) is carried along with it.
            emit(ResponseStatus.Error(exceptionHandler.handleErrorResponse(response.bodyAsText()), response.status.value))
        }
    } catch (e: Exception) {
        emit(ResponseStatus.Error(exceptionHandler.handleException(e)))
    }
}.flowOn(ioDispatcher)
