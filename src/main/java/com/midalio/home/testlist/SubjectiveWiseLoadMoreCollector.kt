/*
 * Collects the visible items of a lazy list and calls the subject-wise view model's next page load
 * when the last loaded item is visible. It reads the current paging state each time.
 */
package com.midalio.home.testlist

import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.runtime.State
import com.selvario.home.ui.testlist.viewmodel.SubjectiveWiseTestViewModel
import com.selvario.models.PagingState
import com.selvario.models.content.StudyTestResponse
import kotlinx.coroutines.flow.FlowCollector

internal class SubjectiveWiseLoadMoreCollector<T>(
    private val subjectWiseTestViewModel: SubjectiveWiseTestViewModel,
    private val completeSetTestDelegate: State<PagingState<StudyTestResponse>>
) : FlowCollector<List<LazyListItemInfo>> {
    override suspend fun emit(visibleItems: List<LazyListItemInfo>) {
        if (visibleItems.isNotEmpty()) {
            val lastVisibleItem = visibleItems.last()
            // Example: 15 items loaded and last visible index 14 gives 14 ≥ 14; if no load is
            // running and page 1 < 2, the next page is requested. The isLoading check blocks
            // duplicate requests.
            if (lastVisibleItem.index >= completeSetTestDelegate.value.items.size - 1 && !completeSetTestDelegate.value.isLoading && completeSetTestDelegate.value.currentPage < completeSetTestDelegate.value.totalPages) {
                subjectWiseTestViewModel.loadChaptersNextPage()
            }
        }
    }
}
