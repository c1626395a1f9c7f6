/*
 * Shows chapter lists for videos, notes and tests as three pager tabs, each fed by its own view
 * model whose paging state and common UI state are collected into Compose state. A shared Trigger
 * flag makes all three view models reload, and each list's scroll state feeds a snapshotFlow that
 * asks its view model for the next page once the last visible row reaches the loaded items' end.
 * Every pager page is built by NewCategorySecondScreenPage, which receives all three states,
 * scroll states and navigation callbacks. ChapterWithVideo, ChapterWithNotes and ChapterWithTests
 * draw the loading, empty and list states of one tab. A purchase dialog, opened through a
 * DialogueForward delegate, can route to the package description screen using the video view
 * model's content package id.
 */
package com.midalio.home.categories.newsecond

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TabRow
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.compose.viewmodel.koinViewModel

import com.midalio.home.categories.DialogueForward
import com.midalio.home.categories.newsecond.components.ContentTabs
import com.selvario.common.handler.uistate.CommonUiState
import com.selvario.common.triggerer.Trigger
import com.selvario.components.progress.CircularProgress
import com.selvario.components.text.STextView
import com.selvario.components.titlebar.STitleBar
import com.selvario.home.ui.categories.newsecond.viewmodel.ChapterWithTestViewModel
import com.selvario.home.ui.categories.newsecond.viewmodel.ChapterWithVideosViewModel
import com.selvario.home.ui.categories.newsecond.viewmodel.ChaptersWithNotesViewModel
import com.selvario.models.PagingState
import com.selvario.models.home.SuggestedSubject

import dev.zalmemex.nepalidatepickerkmp.data.NameFormat
import dev.zalmemex.nepalidatepickerkmp.data.NepaliDateFormatStyle
import dev.zalmemex.nepalidatepickerkmp.data.NepaliDateLocale
import dev.zalmemex.nepalidatepickerkmp.data.NepaliDatePickerLang

/**
 * Each view model is resolved through Koin unless the caller passes one, and every navigation
 * callback defaults to a no-op, so the screen can be composed with no arguments.
 */
@Composable
internal fun NewCategorySecondScreen(
    viewModelVideos: ChapterWithVideosViewModel = koinViewModel<ChapterWithVideosViewModel>(),
    viewModelNotes: ChaptersWithNotesViewModel = koinViewModel<ChaptersWithNotesViewModel>(),
    viewModelTests: ChapterWithTestViewModel = koinViewModel<ChapterWithTestViewModel>(),
    goPDFScreen: (chapterId: String, topicId: String) -> Unit = {_, _ ->},
    goTestInstructionScreen: (chapterId: String) -> Unit = {},
    goDescriptionScreen: (packageId: String) -> Unit = {},
    goVideoScreen: (topicId: String, contentId: String) -> Unit = { _, _ -> },
    goSystemBack: () -> Unit = {},
) {

    // Handed to CategoryTabs along with the pager state; coroutines launched in it are cancelled
    // when this screen leaves composition.
    val scope = rememberCoroutineScope()

    // Collection pauses while the lifecycle is below STARTED. These delegated values are also read
    // inside the prefetch collectors below, where each read returns the state's current value.
    val chapterWiseVideo by viewModelVideos.chapterWithVideoPageState.collectAsStateWithLifecycle()
    val chapterWiseNote by viewModelNotes.chapterWithNotesPageState.collectAsStateWithLifecycle()
    val chapterWiseTest by viewModelTests.chapterWithTestPageState.collectAsStateWithLifecycle()
    val commonUiStateVideo by viewModelVideos.commonUiState.collectAsStateWithLifecycle()
    val commonUiStateNotes by viewModelNotes.commonUiState.collectAsStateWithLifecycle()
    val commonUiStateTests by viewModelTests.commonUiState.collectAsStateWithLifecycle()
    // Rebuilt on every recomposition rather than remembered; it is passed down for formatting
    // dates with full Nepali month and day names.
    val customFormatLocale = NepaliDateLocale(
        language = NepaliDatePickerLang.NEPALI,               // Language
        dateFormat = NepaliDateFormatStyle.FULL,
        monthFormat = NameFormat.FULL,
        dayFormat = NameFormat.FULL
    )

    // The page count equals the number of ContentTabs entries, so adding an entry adds a page that
    // NewCategorySecondScreenPage must also handle.
    val pagerState = rememberPagerState(pageCount = { ContentTabs.entries.size })
    // derivedStateOf means readers recompose only when currentPage changes, not on every frame of
    // a swipe.
    val selectedTabIndex by remember {
        derivedStateOf { pagerState.currentPage }
    }

    // Only the first element (visibility) and the third (the label shown in the dialog text) are
    // read in this file; every close path resets all three to Triple(false, null, null).
    var showPurchaseDialogue by rememberSaveable { mutableStateOf<Triple<Boolean, String?, String?>>(Triple(false, null, null)) }

    // Keyed on the flag's value, so the effect restarts whenever it flips, but reloading happens
    // only when it is true; nothing here sets the flag back.
    LaunchedEffect(Trigger.shouldRefreshNewSecondCategory.value){
        if (Trigger.shouldRefreshNewSecondCategory.value){
            viewModelVideos.autoTrigger()
            viewModelNotes.autoTrigger()
            viewModelTests.autoTrigger()
        }
    }

    // The scroll states are hoisted here so they outlive pager pages leaving composition, and so
    // the prefetch effects can observe the same states the lists use.
    val chapterTestScrollState = rememberLazyListState()
    val chapterVideoScrollState = rememberLazyListState()
    val chapterNoteScrollState = rememberLazyListState()

    // Pre-fetch for Chapter Videos
    LaunchedEffect(chapterVideoScrollState) {
        // Emits whenever the set of visible rows changes. With 20 loaded items, a last visible
        // index of 19 satisfies 19 >= 19 and requests a page. The index counts every row in the
        // list bound to this state, so a trailing loader or footer row also qualifies; with zero
        // items the threshold is -1, so any visible row triggers a load. Nothing here checks
        // whether more pages exist, so repeated calls while the end stays visible are left to
        // loadNextPage.
        snapshotFlow { chapterVideoScrollState.layoutInfo.visibleItemsInfo }
            .collect { visibleItems ->
                val lastVisibleIndex = visibleItems.lastOrNull()?.index ?: return@collect
                if (!chapterWiseVideo.isLoading && lastVisibleIndex >= chapterWiseVideo.items.size - 1) {
                    viewModelVideos.loadNextPage()
                }
            }
    }

    // Pre-fetch for Chapter Notes
    LaunchedEffect(chapterNoteScrollState) {
        // Same end-of-list check as the video list, applied to the notes paging state and its view
        // model.
        snapshotFlow { chapterNoteScrollState.layoutInfo.visibleItemsInfo }
            .collect { visibleItems ->
                val lastVisibleIndex = visibleItems.lastOrNull()?.index ?: return@collect
                if (!chapterWiseNote.isLoading && lastVisibleIndex >= chapterWiseNote.items.size - 1) {
                    viewModelNotes.loadNextPage()
                }
            }
    }

    // Pre-fetch for Chapter Tests
    LaunchedEffect(chapterTestScrollState) {
        // Same end-of-list check, applied to the tests paging state and its view model.
        snapshotFlow { chapterTestScrollState.layoutInfo.visibleItemsInfo }
            .collect { visibleItems ->
                val lastVisibleIndex = visibleItems.lastOrNull()?.index ?: return@collect
                if (!chapterWiseTest.isLoading && lastVisibleIndex >= chapterWiseTest.items.size - 1) {
                    viewModelTests.loadNextPage()
                }
            }
    }

        // The title comes from the video view model alone. Zero horizontal padding lets the tab
        // row span the full width.
        STitleBar(title = viewModelVideos.pageTitle, onBackClicked = goSystemBack, horizontalPadding = 0.dp, isScrollable = false) {

            Column {
                // The highlighted tab follows the pager's current page. CategoryTabs gets the
                // scope and pager state, so tab selection and pager position stay tied together.
                TabRow(
                    selectedTabIndex = selectedTabIndex,
                    modifier = Modifier.fillMaxWidth(),
                    containerColor = MaterialTheme.colorScheme.surfaceContainerHighest,
                    tabs = {

                        CategoryTabs(
                            selectedTabIndex,
                            scope,
                            pagerState
                        )

                    },
                    divider = { CategoryTabDivider() },
                    indicator = {

                        CategoryTabIndicator(selectedTabIndex = selectedTabIndex, tabPositions = it)

                    },
                )

                // weight(1f) gives the pager all the height left under the tab row. Each state is
                // wrapped in rememberUpdatedState, so the page receives State holders refreshed on
                // every recomposition instead of fixed values. The dialog delegate is remembered,
                // so the same instance is passed on every recomposition, and it writes
                // showPurchaseDialogue. The value returned by NewCategorySecondScreenPage is
                // invoked with the pager scope and the page index.
                HorizontalPager(
                    state = pagerState,
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                ) { page ->

                    NewCategorySecondScreenPage(
                        commonUiStateVideo = rememberUpdatedState(commonUiStateVideo),
                        chapterVideoScrollState = chapterVideoScrollState,
                        viewModelVideos = viewModelVideos,
                        customFormatLocale = customFormatLocale,
                        goVideoScreen = { chapterId, topicId ->
                            goVideoScreen(
                                chapterId,
                                topicId
                            )
                        },
                        showPurchaseDialogueDelegate = remember { DialogueForward { showPurchaseDialogue = it } },
                        chapterWiseVideoDelegate = rememberUpdatedState(chapterWiseVideo),
                        commonUiStateNotes = rememberUpdatedState(commonUiStateNotes),
                        chapterNoteScrollState = chapterNoteScrollState,
                        viewModelNotes = viewModelNotes,
                        goPDFScreen = { chapterId, topicId ->
                            goPDFScreen(
                                chapterId,
                                topicId,
                            )
                        },
                        chapterWiseNoteDelegate = rememberUpdatedState(chapterWiseNote),
                        commonUiStateTests = rememberUpdatedState(commonUiStateTests),
                        chapterTestScrollState = chapterTestScrollState,
                        viewModelTests = viewModelTests,
                        goTestInstructionScreen = { chapterId ->
                            goTestInstructionScreen(
                                chapterId
                            )
                        },
                        chapterWiseTestDelegate = rememberUpdatedState(chapterWiseTest)
                    )(this, page)

                }

            }

        }

        // Drawn outside the title bar's content, so it appears over whichever tab is showing.
        if (showPurchaseDialogue.first){

            AlertDialog(
                onDismissRequest = {
                    showPurchaseDialogue = Triple(false, null, null)
                },
                confirmButton = {
                    if (commonUiStateVideo.isVerificationLoading){
                        // The loading flag comes from the video view model's common UI state, even
                        // when the dialog was opened from notes or tests.
                        CircularProgress()
                    }else{
                        TextButton(
                            onClick = {

                                viewModelVideos.contentPackageId.value?.let {
                                    // Navigates only for a non-null, non-empty id; with a null id
                                    // the dialog just closes without navigating.
                                    if (it.isNotEmpty()) goDescriptionScreen(it)
                                }

                                showPurchaseDialogue = Triple(false, null, null)

                            }
                        ) {
                            PurchaseDialogConfirmText()
                        }

                    }
                },
                dismissButton = {
                    TextButton(
                        onClick = {
                            showPurchaseDialogue = Triple(false, null, null)
                        }
                    ) {
                        PurchaseDialogDismissText()
                    }
                },
                title = { PurchaseDialogTitle() },
                text = {
                    STextView(text = "You need to purchase the package to open this ${showPurchaseDialogue.third}.")
                }
            )

        }

}

/**
 * Renders one tab's chapter rows. expandedStates is keyed by row index and changed only through
 * toggle. The loading box and the empty box do not replace the LazyColumn: the list is always
 * emitted after them, so all of them share the caller's layout.
 */
@Composable
fun ChapterWithVideo(
    commonUiState: CommonUiState,
    lazyList: LazyListState,
    chapterWiseVideo: PagingState<SuggestedSubject>,
    expandedStates: SnapshotStateMap<Int, Boolean>,
    toggle: (Int) -> Unit,
    nepaliFormatLocale: NepaliDateLocale,
    goVideoScreen: (chapterId: String, topicId: String, isSupportVideo: Boolean, isPreVideo: Boolean) -> Unit = { _, _, _, _ -> }
){

    // The full-screen spinner depends on isUiLoading, not on the paging isLoading flag.
    if (commonUiState.isUiLoading){
        Box(
            modifier = Modifier
                .fillMaxSize(),
            contentAlignment = Alignment.Center
        ){
            CircularProgress()
        }
    }

    // Shown once UI loading has ended and no items exist, even while a paging load (isLoading) is
    // still running; for example, isUiLoading false, isLoading true and zero items shows both this
    // message and the loader row.
    if (commonUiState.isUiLoading.not() && chapterWiseVideo.items.isEmpty()){
        Box(
            modifier = Modifier
                .fillMaxSize(),
            contentAlignment = Alignment.Center
        ){
            STextView(text = "No Chapters Found")
        }
    }

    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp),
        state = lazyList
    ) {

        // The row's position is passed as index, which is the key used in expandedStates, so
        // expansion follows position rather than item identity.
        itemsIndexed(chapterWiseVideo.items) { index, item ->

            ChapterVideoItem(index = index, item = item, expandedStates = expandedStates, nepaliFormatLocale = nepaliFormatLocale, goVideoScreen = { chapterId, topicId, isSupportVideo, isPreVideo ->
                goVideoScreen(chapterId, topicId, isSupportVideo, isPreVideo)
            }, toggle = {
                toggle(it)
            })

        }

        // The loader row exists only while a page loads; it sits between the last item and the
        // footer, moving the footer's index up by one.
        if (chapterWiseVideo.isLoading){

            item {

                ChapterVideoLoadingItem()

            }

        }

        // The footer is always the last row. With zero items it is index 0, which is what the
        // prefetch check sees as the last visible index.
        item { ChapterVideoFooter() }

    }

}

/**
 * Same loading, empty and list layering as ChapterWithVideo, for notes; its callback also carries
 * a pdfType string along with the chapter and topic ids and the two flags.
 */
@Composable
fun ChapterWithNotes(
    commonUiState: CommonUiState,
    lazyList: LazyListState,
    chapterWiseNotes: PagingState<SuggestedSubject>,
    expandedStates: SnapshotStateMap<Int, Boolean>,
    toggle: (Int) -> Unit,
    nepaliFormatLocale: NepaliDateLocale,
    goPDFScreen: (chapterId: String, topicId: String, pdfType: String, isSupportVideo: Boolean, isPreVideo: Boolean) -> Unit,
){

    // Spinner keyed on isUiLoading, as in the video tab.
    if (commonUiState.isUiLoading){
        Box(
            modifier = Modifier
                .fillMaxSize(),
            contentAlignment = Alignment.Center
        ){
            CircularProgress()
        }
    }

    if (commonUiState.isUiLoading.not() && chapterWiseNotes.items.isEmpty()){
        Box(
            modifier = Modifier
                .fillMaxSize(),
            contentAlignment = Alignment.Center
        ){
            STextView(text = "No Chapters Found")
        }
    }

    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp),
        state = lazyList
    ) {

        // Row index doubles as the expandedStates key here as well.
        itemsIndexed(chapterWiseNotes.items) { index, item ->

            ChapterNoteItem(index = index, item = item, expandedStates = expandedStates, nepaliFormatLocale = nepaliFormatLocale, goPDFScreen = { chapterId, topicId, pdfType, isSupportVideo, isPreVideo ->
                goPDFScreen(chapterId, topicId, pdfType, isSupportVideo, isPreVideo)
            }, toggle = {
                toggle(it)
            })

        }

        // The loader row shifts the footer by one while a notes page loads.
        if (chapterWiseNotes.isLoading){

            item {

                ChapterNoteLoadingItem()

            }

        }

        item { ChapterNoteFooter() }

    }

}

/**
 * Same layering for tests, without a date locale; the callback passes trial and purchase flags
 * along with the chapter and topic ids.
 */
@Composable
fun ChapterWithTests(
    commonUiState: CommonUiState,
    lazyList: LazyListState,
    chapterWiseTests: PagingState<SuggestedSubject>,
    expandedStates: SnapshotStateMap<Int, Boolean>,
    toggle: (Int) -> Unit,
    goTestInstructionScreen: (chapterId: String, topicId: String, isTrial: Boolean, isPurchased: Boolean) -> Unit
){

    if (commonUiState.isUiLoading){
        Box(
            modifier = Modifier
                .fillMaxSize(),
            contentAlignment = Alignment.Center
        ){
            CircularProgress()
        }
    }

    // The empty message can show alongside the paging loader row, as in the other tabs.
    if (commonUiState.isUiLoading.not() && chapterWiseTests.items.isEmpty()){
        Box(
            modifier = Modifier
                .fillMaxSize(),
            contentAlignment = Alignment.Center
        ){
            STextView(text = "No Chapters Found")
        }
    }

    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp),
        state = lazyList
    ) {

        itemsIndexed(chapterWiseTests.items) { index, item ->

            ChapterTestItem(index = index, item = item, expandedStates = expandedStates, goTestInstructionScreen = { chapterId, topicId, isTrial, isPurchased ->
                goTestInstructionScreen(chapterId, topicId, isTrial, isPurchased)
            }, toggle = {
                toggle(it)
            })

        }

        // The loader row precedes the footer only while a tests page loads.
        if (chapterWiseTests.isLoading){

            item {

                ChapterTestLoadingItem()

            }

        }

        // The always-present footer means the list is never empty, so the prefetch collector
        // always gets a last visible index.
        item { ChapterTestFooter() }

    }

}
