package com.selvario.common.handler.exception

import com.selvario.models.ErrorWrapper
import com.selvario.network.di.json
import java.io.IOException

/** Turns a failed call into the message shown to the student. */
class ExceptionHandler {
    fun handleErrorResponse(body: String): String =
        runCatching { json.decodeFromString<ErrorWrapper>(body).message }.getOrNull() ?: "Something went wrong"

    fun handleException(e: Exception): String = when (e) {
        is IOException -> "No internet connection"
        else -> e.message ?: "Something went wrong"
    }
}
