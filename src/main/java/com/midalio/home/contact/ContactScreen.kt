/*
 * Shows a support screen listing contact packages in an adaptive grid inside a pull-to-refresh
 * container. Refresh state and errors come from the view model's commonUiState flow, and the
 * packages come from its courses flow. Pull-to-refresh and key presses are sent back to the view
 * model. The column asks for focus once on entry so that it receives key events.
 */
package com.midalio.home.contact

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.selvario.components.scrollbar.setDesktopScrollbar
import com.selvario.components.titlebar.SSimpleTitleBar
import com.selvario.components.toast.SToast
import com.selvario.home.ui.contact.ContactViewModel
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun ContactScreen(viewModel: ContactViewModel = koinViewModel()) {
    val commonUiState = viewModel.commonUiState.collectAsStateWithLifecycle()
    val courses = viewModel.courses.collectAsStateWithLifecycle()
    // The error is shown as a toast and cleared in the same composition pass that finds it
    // non-null.
    commonUiState.value.error?.let {
        SToast(it)
        viewModel.clearError()
    }
    val requester = remember { FocusRequester() }

    // The key is the remembered requester, which never changes, so focus is requested only once
    // when the screen enters composition.
    LaunchedEffect(requester) {
        requester.requestFocus()
    }

    val courseLazyListState = rememberLazyGridState()
    val urlHandler = LocalUriHandler.current


    PullToRefreshBox(
        isRefreshing = commonUiState.value.isRefreshing,
        onRefresh = {
            viewModel.hitOnRefresh()
        }
    ) {
        Column(
            Modifier
                .fillMaxSize()
                .onPreviewKeyEvent(viewModel::onKeyEvent)
                .focusRequester(requester)
                .focusable()
                .systemBarsPadding()

        ) {
            SSimpleTitleBar(
                title = "Support"
            )
            Box {
                // Adaptive fits as many columns of at least 160dp as the width allows, counting
                // spacing. For example, a 400dp screen leaves 368dp after padding, and
                // (368+16)/(160+16) gives 2 columns.
                LazyVerticalGrid(
                    columns = GridCells.Adaptive(160.dp),
                    modifier = Modifier
                        .fillMaxSize()
                        .imePadding()
                        .padding(horizontal = 16.dp, vertical = 0.dp),
                    state = courseLazyListState,
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalArrangement = Arrangement.spacedBy(16.dp)

                ) {
                    // A null courses value or a null list becomes empty, which leaves only the
                    // footer row.
                    val packages = courses.value?.packagesWithUrls.orEmpty()
                    items(packages) { item ->
                        ContactItemContent(
                            wrapper = item,
                            uriHandler = urlHandler,
                            viewModel = viewModel
                        )()
                    }
                    // maxLineSpan makes the footer fill a whole row, whatever the column count.
                    item(span = { GridItemSpan(maxLineSpan) }) {
                        ComposableSingletonsContactScreen.footerSpacer(this)
                    }
                }
                // The scrollbar shares the grid's state, so it follows the grid's scroll position,
                // and the Box overlays it at the right edge.
                setDesktopScrollbar(courseLazyListState, modifier = Modifier.align(Alignment.CenterEnd))
            }
        }

    }




}
