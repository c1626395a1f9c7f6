package com.selvario.common.handler.paging

import com.selvario.common.handler.uistate.CommonUiState
import com.selvario.models.PageWrapper
import com.selvario.models.PagingState
import com.selvario.network.apiresult.ResponseStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * A list loaded page by page with [fetch]. The first page shows the screen's loading state (or the
 * pull-to-refresh one); a next page is asked for only while none is loading and the last is not in.
 */
class PagedList<T>(
    private val scope: CoroutineScope,
    private val uiState: MutableStateFlow<CommonUiState>,
    private val pageSize: Int = 10,
    private val fetch: (page: Int, limit: Int) -> Flow<ResponseStatus<PageWrapper<T>>>
) {
    private val _state = MutableStateFlow(PagingState<T>())
    val state: StateFlow<PagingState<T>> = _state.asStateFlow()
    private var job: Job? = null

    /** Loads the next page, unless one is loading or the last page is in. */
    fun loadNextPage() {
        val current = _state.value
        if (current.isLoading || current.isEndReached) return
        load(current.currentPage + 1, refreshing = false)
    }

    /** Loads from the first page again; [refreshing] shows the pull-to-refresh state instead of the loading one. */
    fun refresh(refreshing: Boolean = false) {
        job?.cancel()
        _state.value = PagingState()
        load(1, refreshing)
    }

    private fun load(page: Int, refreshing: Boolean) {
        _state.update { it.copy(isLoading = true) }
        job = scope.launch {
            fetch(page, pageSize).collect { result ->
                val firstPage = page == 1
                uiState.update {
                    it.copy(
                        isUiLoading = firstPage && !refreshing && result is ResponseStatus.Loading,
                        isRefreshing = refreshing && result is ResponseStatus.Loading
                    )
                }
                when (result) {
                    is ResponseStatus.Loading -> Unit
                    is ResponseStatus.Success -> _state.update { state ->
                        val data = result.data.data
                        PagingState(
                            items = state.items + data?.items.orEmpty(),
                            isLoading = false,
                            currentPage = data?.page ?: page,
                            totalPages = data?.totalPages ?: page
                        )
                    }
                    is ResponseStatus.Error -> {
                        _state.update { it.copy(isLoading = false, totalPages = it.currentPage) }
                        uiState.update { it.copy(error = result.message) }
                    }
                }
            }
        }
    }
}
