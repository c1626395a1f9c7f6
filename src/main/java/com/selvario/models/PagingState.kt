/*
 * Holds a growing list's client-side state and the server's page shape it is built from. A fresh
 * state, page 0 of 1, is not at its end; once page 1 of 1 is in, it is.
 */
package com.selvario.models

import kotlinx.serialization.Serializable

/** A list that grows page by page: [currentPage] of [totalPages] are in [items]. */
data class PagingState<T>(
    val items: List<T> = emptyList(),
    val isLoading: Boolean = false,
    val currentPage: Int = 0,
    val totalPages: Int = 1
) {
    /** True once the last page is in. */
    val isEndReached: Boolean get() = currentPage >= totalPages
}

/** One page of a list as the server sends it. */
@Serializable
data class Page<T>(val items: List<T> = emptyList(), val page: Int = 1, val totalPages: Int = 1)

/**
 * The server's envelope around one page; data is null when the server sends none.
 */
@Serializable
data class PageWrapper<T>(val data: Page<T>? = null)

@Serializable
data class NotificationCountResetResponse(val message: String? = null)
