/*
 * Feeds the laws screen from a PagedList, which asks the repository for one page at a time and
 * publishes its progress as lawsPagingState.
 */
package com.selvario.home.ui.laws

import androidx.lifecycle.viewModelScope
import com.selvario.common.handler.paging.PagedList
import com.selvario.common.handler.uistate.CommonViewModel
import com.selvario.home.repository.ContentRepository
import com.selvario.models.PagingState
import com.selvario.models.home.LawGroup
import kotlinx.coroutines.flow.StateFlow

/** The laws, grouped by category, page by page. */
class LawsViewModel(contentRepository: ContentRepository) : CommonViewModel() {
    private val laws = PagedList(viewModelScope, uiState) { page, limit -> contentRepository.getLaws(page, limit) }
    val lawsPagingState: StateFlow<PagingState<LawGroup>> = laws.state

    /**
     * The first page is requested as soon as the view model exists.
     */
    init {
        laws.refresh()
    }

    fun loadLawsNextPage() = laws.loadNextPage()

    /**
     * A pull-to-refresh passes refreshing = true, unlike the first load in init.
     */
    fun hitOnRefresh() = laws.refresh(refreshing = true)
}
