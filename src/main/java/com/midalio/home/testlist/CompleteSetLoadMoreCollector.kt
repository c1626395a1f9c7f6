/*
 * Watches a lazy list's visible items and triggers the complete-set view model's next page load
 * when the final loaded item becomes visible. The paging state is re-read on every emission.
 */
package com.midalio.home.testlist

import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.runtime.State
import com.selvario.home.ui.testlist.viewmodel.CompleteSetViewModel
import com.selvario.models.PagingState
import com.selvario.models.content.StudyTestResponse
import kotlinx.coroutines.flow.FlowCollector

internal class CompleteSetLoadMoreCollector<T>(
    private val completeSetViewModel: CompleteSetViewModel,
    private val completeSetTestDelegate: State<PagingState<StudyTestResponse>>
) : FlowCollector<List<LazyListItemInfo>> {
    override suspend fun emit(visibleItems: List<LazyListItemInfo>) {
        if (visibleItems.isNotEmpty()) {
            val lastVisibleItem = visibleItems.last()
            // Example: 10 items loaded and last visible index 9 gives 9 ≥ 9; with no load running
            // and page 2 < 4, a load starts. It stops once currentPage reaches totalPages.
            if (lastVisibleItem.index >= completeSetTestDelegate.value.items.size - 1 && !completeSetTestDelegate.value.isLoading && completeSetTestDelegate.value.currentPage < completeSetTestDelegate.value.totalPages) {
                completeSetViewModel.loadChaptersNextPage()
            }
        }
    }
}
