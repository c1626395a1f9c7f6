package com.midalio.home.store

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.selvario.common.triggerer.Trigger
import com.selvario.components.progress.CircularProgress
import com.selvario.components.scrollbar.setDesktopScrollbar
import com.selvario.components.text.STextView
import com.selvario.components.titlebar.SSimpleTitleBar
import com.selvario.components.toast.SToast
import com.selvario.home.ui.store.viewmodel.StoreViewModel
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun StoreScreen(
    viewModel: StoreViewModel = koinViewModel(),
    onBuyClicked: (String, String, String, String, String, String, Boolean) -> Unit = { a, b, c, d, e, f, g ->
        onSmartLogin(
            "offer_purchase",
            "$a $f Purchased\n$g\nOffer \$$c with ${e}XP quota, with a duration of $b"
        )
    },
    goDescriptionScreen: (String) -> Unit = { onCourseClick("course_viewed", it) },
) {
    LaunchedEffect(Unit) {
        viewModel.loadDataIfNeeded()
    }

    val state by viewModel.commonUiState.collectAsStateWithLifecycle()
    val courses by viewModel.courses.collectAsStateWithLifecycle()

    val courseWithPackages by viewModel.courseWithPackages.collectAsStateWithLifecycle()
    val focusRequester = remember { FocusRequester() }

    // Runs once, so focus is requested on first composition only.
    LaunchedEffect(focusRequester) {
        focusRequester.requestFocus()
    }
    // for trigger while open store screen
    val trigger by Trigger.shouldRefreshStore
    // Runs on first composition and again each time the trigger value changes.
    LaunchedEffect(trigger) {
        viewModel.autoTrigger()
    }

    val lazyListState = rememberLazyListState()

    // Clearing the error right after showing it means the next state carries no error, so the
    // toast is not shown again on later recompositions.
    state.error?.let {
        SToast(it)
        viewModel.clearError()
    }

    PullToRefreshBox(
        isRefreshing = state.isRefreshing,
        onRefresh = { viewModel.hitOnRefresh() }
    ) {
        // The focusRequester is attached before focusable() so that the requested focus lands on
        // this Column and the key handler receives key events.
        Column(
            modifier = Modifier.fillMaxSize()
                .onPreviewKeyEvent(
                    StoreScreenKeyHandler(viewModel)
                )
                .focusRequester(focusRequester)
                .focusable()
                .systemBarsPadding(),
            verticalArrangement = Arrangement.Top
        ) {
            SSimpleTitleBar(title = "Store")

            if (state.isUiLoading)
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgress()
                }
            else {

                if (courses.isNullOrEmpty())
                    Box(
                        modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center
                    ) {
                        STextView("No Courses Found", Modifier.align(Alignment.Center))
                    }
                // weight(1f) gives the list the height left under the title bar, so it scrolls
                // inside that space.
                Box(
                    modifier = Modifier.weight(1f),
                    contentAlignment = Alignment.TopStart
                ) {
                    LazyColumn(modifier = Modifier.fillMaxSize(), state = lazyListState) {
                        // In non-debug builds this item stays in the list but is empty.
                        item {
                            // banner display
                            if (BuildConfig.DEBUG) {
                                DisplayAdBanner()
                                HorizontalDivider()
                            }
                        }
                        item {
                            StoreScreenItem(
                                courseWithPackages,
                                viewModel,
                                onBuyClicked,
                                goDescriptionScreen
                            )
                        }
                        item {
                            // footer
                            SFooterItem()
                        }
                    }
                     // Shares lazyListState with the list, so the scrollbar follows its position.
                     lazyListState.setDesktopScrollbar(modifier =  Modifier.align(
                        Alignment.CenterEnd
                    ))
                }
            }
        }
    }
}
