/*
 * Shows one category's laws as a scrolling grid and loads further pages as the user nears the end.
 * The view model's paging state and common UI state are collected with lifecycle awareness. A
 * snapshotFlow over the grid's visible items calls loadMoreLaws once the last loaded item is on
 * screen and no load is running. Errors are shown as a toast and then cleared, and tapping an item
 * hands its two strings to goPDFScreen.
 */
package com.midalio.home.lawscategory

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.selvario.components.grid.SVerticalGrid
import com.selvario.components.scrollbar.setDesktopScrollbar
import com.selvario.components.titlebar.STitleBar
import com.selvario.components.toast.SToast
import com.selvario.home.ui.lawscategory.CategoryWiseLawsViewModel
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun CategoryWiseLawsScreen(
    viewModel: CategoryWiseLawsViewModel = koinViewModel(),
    goPDFScreen: (String, String) -> Unit = { _, _ -> },
    goSystemBack: () -> Unit = {},
) {
    val lawsState = viewModel.lawsPagingState.collectAsStateWithLifecycle()
    val commonUiState = viewModel.commonUiState.collectAsStateWithLifecycle()
    val lazyListState = rememberLazyGridState()

    val error = commonUiState.value.error
    if (error != null) {
        SToast(error)
        viewModel.clearError()
    }

    // The effect is keyed on the grid state, so the collector starts once and survives
    // recompositions; it reads lawsState.value inside collect to see the current loading flag.
    LaunchedEffect(lazyListState) {
        snapshotFlow { lazyListState.layoutInfo.visibleItemsInfo }
            .collect { visibleItems ->
                // Request the next page once the last loaded item becomes visible.
                val laws = lawsState.value
                val lastVisibleIndex = visibleItems.lastOrNull()?.index ?: return@collect
                // With 20 items loaded, a last visible index of 19 triggers a load. When items is
                // null the size counts as 0, so any visible item triggers one.
                if (!laws.isLoading && lastVisibleIndex >= (laws.items?.size ?: 0) - 1) {
                    viewModel.loadMoreLaws()
                }
            }
    }

    STitleBar(
        title = viewModel.categoryTitle,
        onBackClicked = goSystemBack,
        isLoading = commonUiState.value.isUiLoading,
        isScrollable = false,
    ) {

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {

            Box(contentAlignment = Alignment.TopStart) {
                SVerticalGrid(lazyListState = lazyListState) {
                    val lawsItems = lawsState.value.items ?: emptyList()

                    // Laws without an id fall back to their position as the grid key.
                    itemsIndexed(lawsItems, key = { index, it -> it.id ?: index }) { _, law ->
                        CategoryWiseLawsItem(
                            law = law,
                            onClick = goPDFScreen
                        )
                    }

                    if (lawsState.value.isLoading) {
                        // The footer spans the full row and exists only while a page is loading.
                        item(span = { GridItemSpan(maxLineSpan) }) {
                            LoadingFooter()
                        }
                    }
                }
                // The scrollbar shares the grid's state and is pinned to the end edge.
                setDesktopScrollbar(lazyListState, modifier = Modifier.align(Alignment.CenterEnd))
            }
        }
    }
}
