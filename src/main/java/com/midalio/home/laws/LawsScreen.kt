/*
 * Shows a paged list of law categories with pull-to-refresh, a loading spinner, error toasts and a
 * scrollbar. State comes from LawsViewModel: the paging state supplies the items and page
 * counters, and the common UI state supplies the error, refresh and loading flags. Scrolling near
 * the end calls loadLawsNextPage, and pulling down calls hitOnRefresh. Category taps and PDF taps
 * go back to the caller through the navigation lambdas.
 */
package com.midalio.home.laws

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.midalio.home.laws.component.LawsListCardList
import com.selvario.components.progress.CircularProgress
import com.selvario.components.scrollbar.setDesktopScrollbar
import com.selvario.components.titlebar.SSimpleTitleBar
import com.selvario.components.toast.SToast
import com.selvario.home.ui.laws.LawsViewModel
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun LawsScreen(
    viewModel: LawsViewModel = koinViewModel(),
    goPDFScreen: (title: String, code: String) -> Unit = { _, _ -> },
    goCategoryWiseLawsScreen: (id: String, title: String) -> Unit = { _, _ -> }
) {
    val pagingState by viewModel.lawsPagingState.collectAsStateWithLifecycle()
    // Kept as a State object instead of a delegate, so each use below reads it through value.
    val commonUiState = viewModel.commonUiState.collectAsStateWithLifecycle()
    val listState = rememberLazyListState()

    // The error is cleared right after the toast is shown, so the same error is not shown again on
    // the next recomposition.
    commonUiState.value.error?.let { error ->
        SToast(error)
        viewModel.clearError()
    }

    // Request the next page once the last loaded item becomes visible
    LaunchedEffect(listState) {
        snapshotFlow { listState.layoutInfo.visibleItemsInfo }
            .collect { visibleItems ->
                if (visibleItems.isNotEmpty()) {
                    val lastVisibleItemIndex = visibleItems.last().index
                    // With 10 items and the last visible index at 9, 9 >= 9 passes; on page 1 of 3
                    // with no load running, the next page is requested. An empty list gives -1, so
                    // any visible index passes.
                    if (lastVisibleItemIndex >= (pagingState.items.size - 1) &&
                        !pagingState.isLoading &&
                        pagingState.currentPage < pagingState.totalPages
                    ) {
                        viewModel.loadLawsNextPage()
                    }
                }
            }

    }

    // The refresh indicator follows isRefreshing from the common UI state, not the paging
    // isLoading flag.
    PullToRefreshBox(
        isRefreshing = commonUiState.value.isRefreshing,
        onRefresh = {
            viewModel.hitOnRefresh()
        },
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            SSimpleTitleBar(title = "Case Laws")

            // Inside the Column, this full-size spinner box sits above the list box and does not
            // overlay it.
            if (commonUiState.value.isUiLoading) {
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgress()
                }
            }

            Box {
                LazyColumn(modifier = Modifier.fillMaxSize(), state = listState) {

                    // Keys must be unique within the list, since Compose rejects duplicates, so
                    // each category id can appear only once; a missing id falls back to the index.
                    itemsIndexed(pagingState.items, { index, lawsState -> lawsState.category?.id ?: index }) { _, it ->
                        val laws = it.laws ?: emptyList()
                        val title = it.category?.title ?: ""
                        LawsListCardList(
                            laws = laws,
                            title = title,
                            viewAllLabel = "View all",
                            onViewAll = remember(goCategoryWiseLawsScreen, it) {
                                { goCategoryWiseLawsScreen(it.category?.id ?: "", it.category?.title ?: "") }
                            },
                            onPdfClick = goPDFScreen
                        )
                    }

                    // The footer is a real list item, so its index counts toward the last visible
                    // index that the paging check reads.
                    if (pagingState.isLoading) {
                        item {
                            Box(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .padding(16.dp),
                                contentAlignment = Alignment.Center
                            ) {
                                CircularProgress()
                            }
                        }
                    }
                }
                // Shares listState with the LazyColumn and is aligned to the right edge of the
                // overlaying Box.
                setDesktopScrollbar(
                    listState,
                    modifier = Modifier.align(Alignment.CenterEnd)
                )
            }

        }
    }


}
