/*
 * Shows a paged list of transactions from TransactionViewModel inside a title bar, with loading,
 * error and empty states. Both view model flows are collected as lifecycle-aware state, and the
 * list's scroll position drives pagination. When the last loaded row comes into view,
 * loadTopicsNextPage is called. Errors appear once as a toast and are then cleared. An empty-state
 * message is layered over the list when loading has finished and no transactions exist.
 */
package com.midalio.home.transaction

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.midalio.home.transaction.component.TransactionCard
import com.selvario.components.text.STextView
import com.selvario.components.titlebar.STitleBar
import com.selvario.components.toast.SToast
import com.selvario.home.ui.transaction.TransactionViewModel
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun TransactionListScreen(viewModel: TransactionViewModel = koinViewModel(), goSystemBack: () -> Unit = {}) {
    val commonUiState by viewModel.commonUiState.collectAsStateWithLifecycle()
    val transaction by viewModel.transactionPagingState.collectAsStateWithLifecycle()

    val listState = rememberLazyListState()

    // Request the next page once the end of the list is visible
    LaunchedEffect(listState) {
        // snapshotFlow re-emits only when the set of visible items changes. The paging fields are
        // read from the current state at that moment. The empty leading item shifts lazy indices
        // by one, so with 20 transactions the check passes once lazy index 19 is visible. That
        // index holds the 19th transaction.
        snapshotFlow { listState.layoutInfo.visibleItemsInfo }
            .collect { visibleItems ->
                val shouldLoadNext = visibleItems.isNotEmpty() &&
                        visibleItems.last().index >= transaction.items.size - 1 &&
                        !transaction.isLoading &&
                        transaction.currentPage < transaction.totalPages

                if (shouldLoadNext) {
                    viewModel.loadTopicsNextPage()
                }
            }
    }

    // Clearing the error right after showing the toast keeps the next recomposition from showing
    // it again.
    commonUiState.error?.let {
        SToast(it)
        viewModel.clearError()
    }

    STitleBar(
        isScrollable = false,
        title = "All Transactions",
        onBackClicked = goSystemBack,
        isLoading = commonUiState.isUiLoading
    ) {
        LazyColumn(state = listState) {
            item {
            }
            // Rows fall back to their position as the key when a transaction has no id.
            itemsIndexed(
                items = transaction.items,
                key = { index, item -> item.id ?: index }
            ) { index, item ->
                val isFirst = index == 0
                // A single-item list is both first and last, so its card gets all four corners
                // rounded.
                val isLast = index == (transaction.items.lastIndex)

                val topCorner = if (isFirst) 16.dp else 0.dp
                val bottomCorner = if (isLast) 16.dp else 0.dp

                Card(
                    shape = RoundedCornerShape(
                        topStart = topCorner,
                        topEnd = topCorner,
                        bottomEnd = bottomCorner,
                        bottomStart = bottomCorner
                    ),
                    colors = CardDefaults.cardColors().copy(
                        containerColor = MaterialTheme.colorScheme.surfaceContainerHighest
                    )
                ) {
                    // The first row gets no status divider, since no card sits above it.
                    TransactionCard(
                        partnerName = item.packageName ?: "",
                        packageName = item.contentType,
                        startTime = item.createdAt,
                        endTime = item.valid_till,
                        packageBanner = item.packageBanner,
                        amount = item.actualTransactionAmount,
                        showStatusDivider = index != 0,
                    )
                }
            }
            item {
            }
        }
    }

    // This is drawn after the title bar, so the message sits centred over the empty list area. It
    // appears only when loading has stopped and the items are null or empty.
    if (!commonUiState.isUiLoading && transaction.items.isNullOrEmpty()) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            STextView(text = "No Transactions Found")
        }
    }
}
