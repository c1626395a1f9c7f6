/*
 * Shows tests in tabs, one pager page per tab, with each page's list fed by its own view model's
 * paging state and UI state. Tapping a tab scrolls the pager, and the selected tab follows the
 * pager's current page. Each list's scroll state feeds a load-more collector that asks that list's
 * view model for more tests. Taps on a test go through openTest, which either navigates or opens a
 * purchase dialog. The dialog's loading state and package id come from the chapter-wise view
 * model. An animated pill-shaped tab indicator composable is also defined here.
 */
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
    // Tab clicks need this scope because animateScrollToPage is a suspending call and onClick is
    // not.
    val scope = rememberCoroutineScope()

    // The State object is kept apart from the delegated value and passed to the load-more
    // collector. Its effect is keyed only on the scroll state, so the collector reads the current
    // paging state on every emission instead of the value from when the effect started.
    val chapterWiseTestState = chapterWiseTestViewModel.testPageState.collectAsStateWithLifecycle()
    val chapterWiseTest by chapterWiseTestState
    val completeSetTestState = completeSetViewModel.testPageState.collectAsStateWithLifecycle()
    val completeSetTest by completeSetTestState
    val subjectWiseTestState = subjectWiseTestViewModel.testPageState.collectAsStateWithLifecycle()
    val subjectWiseTest by subjectWiseTestState
    val commonUiStateChapterWiseTest =
        chapterWiseTestViewModel.commonUiState.collectAsStateWithLifecycle()
    val commonUiStateCompleteSetTest =
        completeSetViewModel.commonUiState.collectAsStateWithLifecycle()
    val commonUiStateSubjectWiseTest =
        subjectWiseTestViewModel.commonUiState.collectAsStateWithLifecycle()
    // first decides whether the dialog is shown and third is the word put into its message.
    // rememberSaveable keeps an open dialog open across configuration changes.
    var showPurchaseDialogue by rememberSaveable {
        mutableStateOf(Triple<Boolean, String?, String?>(false, null, null))
    }

    // The effect restarts whenever the flag's value changes between compositions. Only a true
    // value reloads the three lists, so a change back to false does nothing here.
    LaunchedEffect(Trigger.shouldRefreshTestScreen.value) {
        if (Trigger.shouldRefreshTestScreen.value) {
            chapterWiseTestViewModel.autoTrigger()
            completeSetViewModel.autoTrigger()
            subjectWiseTestViewModel.autoTrigger()
        }
    }

    // The page count comes from TestTabsContent.entries, the same list that builds the tabs, so
    // tab indexes and pages line up.
    val pagerState = rememberPagerState {
        TestTabsContent.entries.size
    }
    // The selected tab follows the pager's current page.
    val selectedTabIndex by remember {
        // derivedStateOf makes readers of selectedTabIndex recompose only when the page index
        // actually changes, not on every scroll offset update.
        derivedStateOf { pagerState.currentPage }
    }

    // Each tab gets its own list state, so every tab keeps its scroll position and each load-more
    // collector watches only its own list.
    val chapterTestScrollState = rememberLazyListState()
    val completeSetScrollState = rememberLazyListState()
    val subjectWiseTestScrollState = rememberLazyListState()

    // Each list asks its view model for the next page once its last loaded test becomes visible.
    LaunchedEffect(chapterTestScrollState) {
        // snapshotFlow emits each time the set of visible items changes, for example after a
        // scroll or after new items are laid out.
        snapshotFlow { chapterTestScrollState.layoutInfo.visibleItemsInfo }
            .collect(ChapterWiseTestLoadMoreCollector<Unit>(chapterWiseTestViewModel, chapterWiseTestState))
    }

    LaunchedEffect(completeSetScrollState) {
        snapshotFlow { completeSetScrollState.layoutInfo.visibleItemsInfo }
            .collect(CompleteSetLoadMoreCollector<Unit>(completeSetViewModel, completeSetTestState))
    }

    LaunchedEffect(subjectWiseTestScrollState) {
        snapshotFlow { subjectWiseTestScrollState.layoutInfo.visibleItemsInfo }
            .collect(SubjectiveWiseLoadMoreCollector<Unit>(subjectWiseTestViewModel, subjectWiseTestState))
    }

    // The title bar shows the course name from the chapter-wise view model, whatever tab is
    // selected.
    val courseName = chapterWiseTestViewModel.courseName

    // A paid test that is not bought asks for the package instead of opening.
    val openTest = { testId: String, isPaid: Boolean, isPurchased: Boolean ->
        if (isPaid && !isPurchased) {
            // The package lookup always goes through the chapter-wise view model, even for tests
            // from the other two tabs. The dialog later reads contentPackageId and
            // isVerificationLoading from that same view model.
            chapterWiseTestViewModel.getContentPackageId(testId, "test")
            // With "Test" as third, the dialog message reads "You need to purchase the package to
            // open this Test."
            showPurchaseDialogue = Triple(true, "", "Test")
        } else goTestInstructionScreen(testId)
    }

    STitleBar(
        isScrollable = false,
        title = courseName,
        onBackClicked = goSystemBack,
        horizontalPadding = 0.dp,
    ) {
        Column {

            // The indicator indexes tabPositions with selectedTabIndex. That index is safe because
            // pages and tabs both come from TestTabsContent.entries.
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
                // Each tab is labelled with the entry's name as written.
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

            // weight(1f) gives the pager all the height left under the tab row in the Column.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
            ) { page ->
                when (page) {
                    // The item callback's second argument, the test title, is dropped. Its third
                    // and fourth arguments are named isHomeWork and isRetake in ChapterWiseTest,
                    // but here they are passed to openTest as isPaid and isPurchased.
                    0 -> ChapterWiseTest(
                        commonUiState = commonUiStateChapterWiseTest.value,
                        lazyList = chapterTestScrollState,
                        chapterWiseTests = chapterWiseTest
                    ) { testId, _, isPaid, isPurchased -> openTest(testId, isPaid, isPurchased) }

                    // Page 1 uses the same list composable as page 0, backed by the complete-set
                    // state and scroll state. Any page past 1 falls to the else branch and shows
                    // the subject-wise list.
                    1 -> ChapterWiseTest(
                        commonUiState = commonUiStateCompleteSetTest.value,
                        lazyList = completeSetScrollState,
                        chapterWiseTests = completeSetTest
                    ) { testId, _, isPaid, isPurchased -> openTest(testId, isPaid, isPurchased) }

                    else -> ChapterWiseTest(
                        commonUiState = commonUiStateSubjectWiseTest.value,
                        lazyList = subjectWiseTestScrollState,
                        chapterWiseTests = subjectWiseTest
                    ) { testId, _, isPaid, isPurchased -> openTest(testId, isPaid, isPurchased) }
                }
            }
        }
    }


    // The dialog sits outside the title bar, and every way of closing it resets the Triple to
    // (false, null, null).
    if (showPurchaseDialogue.first) AlertDialog(onDismissRequest = {
        showPurchaseDialogue = Triple(false, null, null)
    }, confirmButton = {
        if (commonUiStateChapterWiseTest.value.isVerificationLoading) CircularProgress()
        else TextButton({
            // If no package id has arrived yet, Continue does not navigate but still closes the
            // dialog.
            chapterWiseTestViewModel.contentPackageId.value?.let {
                goDescriptionScreen(it)
            }
            showPurchaseDialogue = Triple(false, null, null)
        }, modifier = Modifier) {
            STextView("Continue")
        }
    }, dismissButton = {
        TextButton({
            showPurchaseDialogue = Triple(false, null, null)
        }, modifier = Modifier) {
            STextView("Cancel")
        }
    }, title = {
        STextView("Purchase Required")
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

    // These checks are not branches of one if-else. The LazyColumn below is always composed too,
    // so its list state stays attached while loading or empty.
    if (commonUiState.isUiLoading) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            CircularProgress()
        }
    }

    // The empty message needs loading to be finished, so a first load shows only the spinner, not
    // "No Tests Found" as well.
    if (!commonUiState.isUiLoading && chapterWiseTests.items.isNullOrEmpty()) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            STextView(text = "No Tests Found")
        }
    }


    LazyColumn(modifier = Modifier.fillMaxSize(), state = lazyList) {
        // Null ids and titles become empty strings before reaching the callback. The isSubmitted
        // value is not passed on.
        val itemContent = ChapterWiseTestItemContent(chapterWiseTests.items) { test, isPaid, isPurchased, isSubmitted ->
            goTestInstructionScreen(test.id.orEmpty(), test.title.orEmpty(), isPaid, isPurchased)
        }
        // The item argument is unused. itemContent gets the item scope and the index and finds the
        // test in the list it was given.
        itemsIndexed(chapterWiseTests.items) { index, _ -> itemContent.invoke(this, index) }
        // While the next page loads, a spinner row follows the loaded tests as the last visible
        // content.
        if (chapterWiseTests.isLoading) {
            item {
                Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                    CircularProgress()
                }
            }
        }
        item { }
    }
}


/**
 * The indicator's left and right edges each animate for 250 ms toward the edges of the tab for the
 * pager's current page. For example, going from a tab spanning 0–100dp to one spanning 120–200dp
 * moves start 0→120 and end 100→200, and the width follows their difference.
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

    // Offset and width come from the animated edges. The 2dp padding insets the pill inside that
    // span, RoundedCornerShape(50) rounds both the fill and the border into a pill, and zIndex(1f)
    // draws it above siblings placed without a higher zIndex.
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
