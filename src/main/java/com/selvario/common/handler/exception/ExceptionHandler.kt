package com.selvario.common.handler.exception

import com.selvario.models.ErrorWrapper
import com.selvario.network.di.json
import java.io.IOException
import kotlinx.coroutines.CancellationException

/** Turns a failed call into the message shown to the student. */
class ExceptionHandler {
    fun handleErrorResponse(body: String): String =
        runCatching { json.decodeFromString<ErrorWrapper>(body).message }.getOrNull() ?: "Something went wrong"

    /** A cancelled or aborted collection is rethrown: it ends the flow rather than becoming an error. */
    fun handleException(e: Exception): String = when (e) {
        is CancellationException -> throw e
        is IOException -> "No internet connection"
        else -> e.message ?: "Something went wrong"
    }
}
