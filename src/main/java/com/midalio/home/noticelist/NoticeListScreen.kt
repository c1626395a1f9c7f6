/*
 * Renders a titled list screen that shows either notifications or notice-board entries, depending
 * on whether the view model's title equals "notification" ignoring case. The view model's common
 * UI state drives the title bar's loading indicator and supplies an error, which is shown once as
 * a toast and then cleared. Each branch reads its own list from the view model. It shows a
 * centered empty message when that list is null or empty and loading has finished, and otherwise a
 * lazy column of cards. Tapping a card passes its title and image to goNoticeScreen.
 */
package com.midalio.home.noticelist

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.midalio.home.noticelist.component.NoticeCard
import com.selvario.components.text.STextView
import com.selvario.components.titlebar.STitleBar
import com.selvario.components.toast.SToast
import com.selvario.constant.DateTimeUtils
import com.selvario.home.ui.noticelist.NoticeListViewModel
import org.koin.compose.viewmodel.koinViewModel

/**
 * goNoticeScreen receives (title, image). A missing title or image is passed as an empty string.
 */
@Composable
fun NoticeListScreen(
    viewModel: NoticeListViewModel = koinViewModel(),
    goNoticeScreen: (String, String) -> Unit = { _, _ ->

    },
    goSystemBack: () -> Unit
) {

    // Collection pauses while the lifecycle is below STARTED, so the screen keeps the last
    // collected value and resumes updating when it returns to the foreground.
    val coreUiState = viewModel.commonUiState.collectAsStateWithLifecycle()

    // One scroll state serves both lists; only one branch is composed for a given title, so they
    // never share it at the same time.
    val listState = rememberLazyListState()

    // The error is cleared right after SToast is composed, so the same message does not reach this
    // branch on later recompositions unless the view model sets an error again.
    coreUiState.value.error?.let {
        SToast(message = it)
        viewModel.clearError()
    }

    STitleBar(
        isScrollable = false,
        title = viewModel.title,
        onBackClicked = goSystemBack,

        isLoading = coreUiState.value.isUiLoading,
    ) {


        // Lowercasing first makes "Notification" and "NOTIFICATION" match; any other title,
        // including an empty one, falls through to the notice board.
        val isNotification = viewModel.title.lowercase() == "notification"

        if (isNotification) {

            val notifications = viewModel.notificationResponse.value

            // Both conditions must hold for the empty message, so it does not appear during
            // loading. For example, a null list while isUiLoading is true goes to the LazyColumn
            // instead, which then holds only the trailing spacer.
            if (notifications.isNullOrEmpty() and coreUiState.value.isUiLoading.not())
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    STextView(
                        text = "No Notifications Found",
                        style = MaterialTheme.typography.titleMedium.copy(
                            fontSize = 20.sp,
                            fontWeight = FontWeight.Normal
                        )
                    )
                }
            else {
                // A null list can still reach this branch while loading, which is why the items
                // below use orEmpty().
                LazyColumn(
                    state = listState
                ) {

                    // Compose requires item keys to be unique within a list, so a notification
                    // without an id is keyed by its index.
                    itemsIndexed(
                        notifications.orEmpty(),
                        key = { index, it ->
                            it.id ?: index
                        }
                    ) { _, it ->
                        NoticeCard(
                            title = it.notificationTitle ?: "",
                            date = DateTimeUtils.changeDate(
                                it.createdAt,
                                "yyyy-MM-dd, HH:mm"
                            ),
                            body = it.notificationBody,
                            onClick = {
                                goNoticeScreen(
                                    it.notificationTitle ?: "",
                                    it.image ?: ""
                                )
                            }
                        )
                    }

                    // This item has no key and follows every card, leaving 100 dp of blank space
                    // after the last entry.
                    item {
                        Spacer(
                            modifier = Modifier
                                .size(100.dp)
                        )
                    }
                }
            }
        }

        else {

            // Read separately from the notification list, so the two responses can differ without
            // affecting each other.
            val notices = viewModel.noticeBoardResponse.value

            if (notices.isNullOrEmpty() and coreUiState.value.isUiLoading.not())
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    STextView(
                        text = "No Notices Found",
                        style = MaterialTheme.typography.titleMedium.copy(
                            fontSize = 20.sp,
                            fontWeight = FontWeight.Normal
                        )
                    )
                }
            else {
                // Notice cards use the same date pattern as notification cards but pass no body
                // text.
                LazyColumn(
                    state = listState
                ) {

                    // Same key rule as the notification list.
                    itemsIndexed(
                        notices.orEmpty(),
                        key = { index, it ->
                            it.id ?: index
                        }
                    ) { _, it ->
                        NoticeCard(
                            title = it.title ?: "",
                            date = DateTimeUtils.changeDate(
                                it.createdAt,
                                "yyyy-MM-dd, HH:mm"
                            ),
                            onClick = {
                                goNoticeScreen(
                                    it.title ?: "",
                                    it.image ?: ""
                                )
                            }
                        )
                    }

                    // Same trailing space as the notification list.
                    item {
                        Spacer(
                            modifier = Modifier
                                .size(100.dp)
                        )
                    }
                }
            }
        }
    }
}
