/*
 * Receives the visible items of a lazy list and asks the chapter-wise view model for the next page
 * once the end of the loaded data is on screen. It reads the paging state fresh on each emission,
 * so it sees the latest items, loading flag and page counts.
 */
package com.midalio.home.testlist

import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.runtime.State
import com.selvario.home.ui.testlist.viewmodel.ChapterWiseTestViewModel
import com.selvario.models.PagingState
import com.selvario.models.content.StudyTestResponse
import kotlinx.coroutines.flow.FlowCollector

internal class ChapterWiseTestLoadMoreCollector<T>(
    private val chapterWiseTestViewModel: ChapterWiseTestViewModel,
    private val chapterWiseTestDelegate: State<PagingState<StudyTestResponse>>
) : FlowCollector<List<LazyListItemInfo>> {
    override suspend fun emit(visibleItems: List<LazyListItemInfo>) {
        if (visibleItems.isNotEmpty()) {
            val lastVisibleItem = visibleItems.last()
            // Example: with 20 items loaded, a last visible index of 19 meets 19 ≥ 19; if nothing
            // is loading and page 1 < 3, the next page loads. With zero items, any visible index
            // passes ≥ -1. The isLoading check stops repeat requests while a page is in flight.
            if (lastVisibleItem.index >= chapterWiseTestDelegate.value.items.size - 1 && !chapterWiseTestDelegate.value.isLoading && chapterWiseTestDelegate.value.currentPage < chapterWiseTestDelegate.value.totalPages) {
                chapterWiseTestViewModel.loadChaptersNextPage()
            }
        }
    }
}
