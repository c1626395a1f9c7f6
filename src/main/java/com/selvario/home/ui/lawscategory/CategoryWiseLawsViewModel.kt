/*
 * Lists the laws of the category named in the route, twelve per page. It does this through a
 * PagedList that calls the repository with the route's id, the page and the limit.
 */
package com.selvario.home.ui.lawscategory

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.selvario.common.handler.paging.PagedList
import com.selvario.common.handler.uistate.CommonViewModel
import com.selvario.home.CategoryWiseLaws
import com.selvario.home.repository.ContentRepository
import com.selvario.models.PagingState
import com.selvario.models.home.Law
import kotlinx.coroutines.flow.StateFlow

/** The laws of one category, page by page. */
class CategoryWiseLawsViewModel(contentRepository: ContentRepository, savedStateHandle: SavedStateHandle) : CommonViewModel() {
    private val route = savedStateHandle.toRoute<CategoryWiseLaws>()
    /**
     * The title comes from the route, so it is available before any page arrives.
     */
    val categoryTitle: String = route.title.orEmpty()
    private val laws = PagedList(viewModelScope, uiState, pageSize = 12) { page, limit -> contentRepository.getCategoryLaws(route.id.orEmpty(), page, limit) }
    val lawsPagingState: StateFlow<PagingState<Law>> = laws.state

    /**
     * Loading starts here, and loadMoreLaws only appends the pages that follow.
     */
    init {
        laws.refresh()
    }

    fun loadMoreLaws() = laws.loadNextPage()
}
