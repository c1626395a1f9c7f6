/*
 * Lists the student's payments through a paged loader that fetches the first page at construction
 * and each next page on demand.
 */
package com.selvario.home.ui.transaction

import androidx.lifecycle.viewModelScope
import com.selvario.common.handler.paging.PagedList
import com.selvario.common.handler.uistate.CommonViewModel
import com.selvario.home.repository.StoreRepository
import com.selvario.models.PagingState
import com.selvario.models.home.Transaction
import kotlinx.coroutines.flow.StateFlow

/** The student's payments, page by page. */
class TransactionViewModel(storeRepository: StoreRepository) : CommonViewModel() {
    /**
     * PagedList calls the loader with the page and the page size; the state below is the flow it
     * keeps.
     */
    private val transactions = PagedList(viewModelScope, uiState) { page, limit -> storeRepository.getTransactions(page, limit) }
    val transactionPagingState: StateFlow<PagingState<Transaction>> = transactions.state

    init {
        // Loads the first page at construction.
        transactions.refresh()
    }

    fun loadTopicsNextPage() = transactions.loadNextPage()
}
