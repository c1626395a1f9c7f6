package com.midalio.home.testlist

import androidx.compose.animation.core.animateDp
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.TabPosition
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.midalio.home.categories.newsecond.components.TestTabsContent
import com.selvario.common.handler.uistate.CommonUiState
import com.selvario.common.triggerer.Trigger
import com.selvario.components.progress.CircularProgress
import com.selvario.components.text.STextView
import com.selvario.components.titlebar.STitleBar
import com.selvario.home.ui.testlist.viewmodel.ChapterWiseTestViewModel
import com.selvario.home.ui.testlist.viewmodel.CompleteSetViewModel
import com.selvario.home.ui.testlist.viewmodel.SubjectiveWiseTestViewModel
import com.selvario.models.PagingState
import com.selvario.models.content.StudyTestResponse
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel

/**
 * Test list with one tab per [TestTabsContent] entry, each page shown in a horizontal pager.
 */
@Composable
fun TestListScreen(
    chapterWiseTestViewModel: ChapterWiseTestViewModel = koinViewModel<ChapterWiseTestViewModel>(),
    completeSetViewModel: CompleteSetViewModel = koinViewModel<CompleteSetViewModel>(),
    subjectWiseTestViewModel: SubjectiveWiseTestViewModel = koinViewModel<SubjectiveWiseTestViewModel>(),
    goTestInstructionScreen: (testId: String) -> Unit = {},
    goDescriptionScreen: (id: String) -> Unit = {},
    goSystemBack: () -> Unit = {},
) {
    val scope = rememberCoroutineScope()

    val chapterWiseTest by chapterWiseTestViewModel.testPageState.collectAsStateWithLifecycle()
    val completeSetTest by completeSetViewModel.testPageState.collectAsStateWithLifecycle()
    val subjectWiseTest by subjectWiseTestViewModel.testPageState.collectAsStateWithLifecycle()
    val commonUiStateChapterWiseTest =
        chapterWiseTestViewModel.commonUiState.collectAsStateWithLifecycle()
    val commonUiStateCompleteSetTest =
        completeSetViewModel.commonUiState.collectAsStateWithLifecycle()
    val commonUiStateSubjectWiseTest =
        subjectWiseTestViewModel.commonUiState.collectAsStateWithLifecycle()
    // first shows the dialog. third is inserted into the dialog message.
    var showPurchaseDialogue by rememberSaveable {
        mutableStateOf(Triple<Boolean, String?, String?>(false, null, null))
    }

    // Runs when the flag changes and once on first composition. All three view models reload only
    // while the flag is true, so a change to false does nothing.
    LaunchedEffect(Trigger.shouldRefreshTestScreen.value) {
        if (Trigger.shouldRefreshTestScreen.value) {
            chapterWiseTestViewModel.autoTrigger()
            completeSetViewModel.autoTrigger()
            subjectWiseTestViewModel.autoTrigger()
        }
    }

    // The page count and the tab count both come from TestTabsContent.entries. This keeps
    // selectedTabIndex a valid index into tabPositions in the indicator.
    val pagerState = rememberPagerState {
        TestTabsContent.entries.size
    }
    // The selected tab follows the pager's current page.
    val selectedTabIndex by remember {
        // derivedStateOf lets readers recompose only when the current page changes, not on every
        // scroll offset.
        derivedStateOf { pagerState.currentPage }
    }

    val chapterTestScrollState = rememberLazyListState()
    val completeSetScrollState = rememberLazyListState()
    val subjectWiseTestScrollState = rememberLazyListState()

    // Each list asks its view model for the next page once its last loaded test becomes visible.
    LaunchedEffect(chapterTestScrollState) {
        // Only a change in the laid-out items emits. The paging state is re-read on each emission,
        // so the loading flag and item count are current. For example, with 20 items loaded,
        // seeing index 19 requests the next page. The spinner and trailing items sit past index
        // 19, so reaching them also meets the check.
        snapshotFlow { chapterTestScrollState.layoutInfo.visibleItemsInfo }.collect { visibleItems ->
            val lastVisibleIndex = visibleItems.lastOrNull()?.index ?: return@collect
            val items = chapterWiseTest.items
            // The isLoading guard keeps repeated scroll emissions from requesting the same page
            // twice. An empty list never requests a page from here.
            if (!chapterWiseTest.isLoading && items.isNotEmpty() && lastVisibleIndex >= items.size - 1) {
                chapterWiseTestViewModel.loadNextPage()
            }
        }
    }

    LaunchedEffect(completeSetScrollState) {
        snapshotFlow { completeSetScrollState.layoutInfo.visibleItemsInfo }.collect { visibleItems ->
            val lastVisibleIndex = visibleItems.lastOrNull()?.index ?: return@collect
            val items = completeSetTest.items
            if (!completeSetTest.isLoading && items.isNotEmpty() && lastVisibleIndex >= items.size - 1) {
                completeSetViewModel.loadNextPage()
            }
        }
    }

    LaunchedEffect(subjectWiseTestScrollState) {
        snapshotFlow { subjectWiseTestScrollState.layoutInfo.visibleItemsInfo }.collect { visibleItems ->
            val lastVisibleIndex = visibleItems.lastOrNull()?.index ?: return@collect
            val items = subjectWiseTest.items
            if (!subjectWiseTest.isLoading && items.isNotEmpty() && lastVisibleIndex >= items.size - 1) {
                subjectWiseTestViewModel.loadNextPage()
            }
        }
    }

    val courseName = chapterWiseTestViewModel.courseName

    STitleBar(
        title = courseName,
        onBackClick = goSystemBack,
        horizontalPadding = 0.dp,
        showDivider = false,
    ) {
        Column {

            ScrollableTabRow(
                selectedTabIndex = selectedTabIndex,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                containerColor = MaterialTheme.colorScheme.surfaceContainerHighest,
                edgePadding = 0.dp,
                indicator = { tabPositions ->
                    TabRowDefaults.SecondaryIndicator(
                        Modifier.tabIndicatorOffset(tabPositions[selectedTabIndex])
                    )
                },
                divider = {},
            ) {
                TestTabsContent.entries.forEachIndexed { index, tab ->
                    Tab(
                        selected = selectedTabIndex == index,
                        onClick = {
                            scope.launch { pagerState.animateScrollToPage(index) }
                        },
                        text = { STextView(text = tab.name) }
                    )
                }
            }

            HorizontalPager(
                state = pagerState,
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
            ) { page ->
                when (page) {
                    // The page index picks the list, so TestTabsContent must list chapter-wise
                    // first and complete set second. Every index from 2 upward shows the
                    // subject-wise list.
                    0 -> ChapterWiseTest(
                        commonUiState = commonUiStateChapterWiseTest.value,
                        lazyList = chapterTestScrollState,
                        chapterWiseTests = chapterWiseTest
                    ) { testId, _, _, _ ->
                        goTestInstructionScreen(testId)
                    }

                    1 -> ChapterWiseTest(
                        commonUiState = commonUiStateCompleteSetTest.value,
                        lazyList = completeSetScrollState,
                        chapterWiseTests = completeSetTest
                    ) { testId, _, _, _ ->
                        goTestInstructionScreen(testId)
                    }

                    else -> ChapterWiseTest(
                        commonUiState = commonUiStateSubjectWiseTest.value,
                        lazyList = subjectWiseTestScrollState,
                        chapterWiseTests = subjectWiseTest
                    ) { testId, _, _, _ ->
                        goTestInstructionScreen(testId)
                    }
                }
            }
        }
    }


    // The confirm button follows the chapter-wise view model's verification state and package id
    // on every tab.
    if (showPurchaseDialogue.first) AlertDialog(onDismissRequest = {
        showPurchaseDialogue = Triple(false, null, null)
    }, confirmButton = {
        if (commonUiStateChapterWiseTest.value.isVerificationLoading()) CircularProgress()
        else TextButton({
            // Opens the description screen only when a package id is present. The dialog closes
            // either way.
            chapterWiseTestViewModel.contentPackageId.value?.let {
                goDescriptionScreen(it)
            }
            showPurchaseDialogue = Triple(false, null, null)
        }, modifier = Modifier) {

        }
    }, dismissButton = {
        TextButton({
            showPurchaseDialogue = Triple(false, null, null)
        }, modifier = Modifier) {

        }
    }, title = {
    }, text = {
        STextView("You need to purchase the package to open this ${showPurchaseDialogue.third}.")
    })


}

@Composable
fun ChapterWiseTest(
    commonUiState: CommonUiState,
    lazyList: LazyListState,
    chapterWiseTests: PagingState<StudyTestResponse>,
    goTestInstructionScreen: (
        testId: String,
        testType: String,
        isHomeWork: Boolean,
        isRetake: Boolean
    ) -> Unit
) {

    if (commonUiState.isUiLoading()) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            CircularProgress()
        }
    }

    if (!commonUiState.isUiLoading() && chapterWiseTests.items.isNullOrEmpty()) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            STextView(text = "No Tests Found")
        }
    }


    // The list is composed even while the spinner or the empty message shows. Its LazyListState
    // then always has layout info for the paging collectors.
    LazyColumn(modifier = Modifier.fillMaxSize(), state = lazyList) {
        itemsIndexed(chapterWiseTests.items) { _, test ->
            ListItem(headlineContent = {
                STextView(text = test.testName)
            }, modifier = Modifier.clickable {
                // The type and both flags are fixed here whichever list this is. TestListScreen
                // uses only the test id.
                goTestInstructionScreen(test.id, "chapter_wise", false, false)
            })
        }
        // Footer spinner while a further page is loading. The initial load uses the full-screen
        // spinner above.
        if (chapterWiseTests.isLoading) {
            item {
                Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                    CircularProgress()
                }
            }
        }
        // This always-present trailing item counts in the visible indices used by the paging
        // check.
        item { }
    }
}


/**
 * Animates the indicator's left and right edges to the current page's tab over 250 ms.
 * tabPositions needs an entry for every page index.
 */
@Composable
private fun CustomIndicator(tabPositions: List<TabPosition>, pagerState: PagerState) {
    val transition = updateTransition(pagerState.currentPage)
    val indicatorStart by transition.animateDp(
        transitionSpec = {
            tween(durationMillis = 250)
        }, label = ""
    ) {
        tabPositions[it].left
    }
    val indicatorEnd by transition.animateDp(
        transitionSpec = {
            tween(durationMillis = 250)
        }, label = ""
    ) {
        tabPositions[it].right
    }

    // The width is the gap between the two animated edges, so the indicator stretches and shrinks
    // while moving. zIndex draws it above sibling content.
    Box(
        modifier = Modifier
            .offset(x = indicatorStart)
            .wrapContentSize(Alignment.BottomStart)
            .width(indicatorEnd - indicatorStart)
            .padding(2.dp)
            .fillMaxSize()
            .background(Color(0xFFFF7455), RoundedCornerShape(50))
            .border(
                BorderStroke(
                    2.dp, Color(0xFFC13D25)
                ), RoundedCornerShape(50)
            )
            .zIndex(1f)
    )
}
