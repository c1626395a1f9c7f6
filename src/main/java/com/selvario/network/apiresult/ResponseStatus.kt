/*
 * Generic result that repositories emit and view models switch over; Error carries a readable
 * message beside the optional status.
 */
package com.selvario.network.apiresult

/**
 * What a repository flow emits: Loading first, then one Success or Error. [code] is the HTTP status
 * when the server answered, and null when no answer came.
 */
sealed class ResponseStatus<T> {
    class Loading<T> : ResponseStatus<T>()
    data class Success<T>(val data: T) : ResponseStatus<T>()
    data class Error<T>(val message: String, val code: Int? = null) : ResponseStatus<T>()
}
