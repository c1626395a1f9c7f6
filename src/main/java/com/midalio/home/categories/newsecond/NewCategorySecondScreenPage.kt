/*
 * Renders one of three chapter tabs inside a pager: videos at page 0, notes at page 1 and tests at
 * page 2. Each tab is a Box holding its chapter list and a desktop scrollbar, and both are driven
 * by the same LazyListState. Item clicks on every tab follow one rule. Free items, and paid items
 * already bought, go straight to the matching navigation callback. Paid items not yet bought start
 * a content-package lookup on the video view model and set the shared purchase-dialog state to a
 * tab-specific label.
 */
package com.midalio.home.categories.newsecond

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.selvario.common.handler.uistate.CommonUiState
import com.selvario.components.scrollbar.setDesktopScrollbar
import com.selvario.home.ui.categories.newsecond.viewmodel.ChapterWithTestViewModel
import com.selvario.home.ui.categories.newsecond.viewmodel.ChapterWithVideosViewModel
import com.selvario.home.ui.categories.newsecond.viewmodel.ChaptersWithNotesViewModel
import com.selvario.models.PagingState
import com.selvario.models.home.SuggestedSubject
import dev.zalmemex.nepalidatepickerkmp.data.NepaliDateLocale

/**
 * Holds, for each tab, the UI state, paging data, scroll state and view model, plus the navigation
 * callbacks. All three tabs write the single showPurchaseDialogueDelegate.
 */
internal class NewCategorySecondScreenPage(
    private val commonUiStateVideo: State<CommonUiState>,
    private val chapterVideoScrollState: LazyListState,
    private val viewModelVideos: ChapterWithVideosViewModel,
    private val customFormatLocale: NepaliDateLocale,
    private val goVideoScreen: (String, String) -> Unit,
    private val showPurchaseDialogueDelegate: MutableState<Triple<Boolean, String?, String?>>,
    private val chapterWiseVideoDelegate: State<PagingState<SuggestedSubject>>,
    private val commonUiStateNotes: State<CommonUiState>,
    private val chapterNoteScrollState: LazyListState,
    private val viewModelNotes: ChaptersWithNotesViewModel,
    private val goPDFScreen: (String, String) -> Unit,
    private val chapterWiseNoteDelegate: State<PagingState<SuggestedSubject>>,
    private val commonUiStateTests: State<CommonUiState>,
    private val chapterTestScrollState: LazyListState,
    private val viewModelTests: ChapterWithTestViewModel,
    private val goTestInstructionScreen: (String) -> Unit,
    private val chapterWiseTestDelegate: State<PagingState<SuggestedSubject>>
) {
    @Composable
    operator fun invoke(pagerScope: PagerScope, page: Int) {
        // Any page index other than 0, 1 or 2 matches no branch and draws nothing.
        when (page) {
            0 -> {
                Box(
                    modifier = Modifier,
                    contentAlignment = Alignment.TopStart
                ) {
                    // Reading .value on the State holders during composition makes this page
                    // recompose whenever the UI state or paging data changes.
                    ChapterWithVideo(
                        commonUiState = commonUiStateVideo.value,
                        lazyList = chapterVideoScrollState,
                        chapterWiseVideo = chapterWiseVideoDelegate.value,
                        expandedStates = viewModelVideos.expandedStatesVideos,
                        toggle = { viewModelVideos.toggleExpandedState(it) },
                        nepaliFormatLocale = customFormatLocale,
                        goVideoScreen = { id, data, isPaid, isPurchased ->
                            if (isPaid == true) {
                                // This branch is reached only when isPaid is exactly true. A false
                                // or null isPaid takes the else branch and navigates without a
                                // purchase check.
                                if (isPurchased) {
                                    goVideoScreen(id, data)
                                } else {
                                    // The package lookup runs before the dialog flag is raised.
                                    // The "video" tag tells the view model which content kind the
                                    // id belongs to.
                                    viewModelVideos.getContentPackageId(id, "video")
                                    // The first element, true, marks the dialog as shown. The
                                    // second is an empty string, and the third labels the content
                                    // kind as "Video".
                                    showPurchaseDialogueDelegate.value = Triple(true, "", "Video")
                                }
                            } else {
                                goVideoScreen(id, data)
                            }
                        }
                    )
                    // The scrollbar uses the list's own LazyListState, so it follows the list's
                    // scroll position. It is aligned to the right edge, centred vertically, over
                    // the list.
                    setDesktopScrollbar(
                        scrollState = chapterVideoScrollState,
                        modifier = Modifier.align(Alignment.CenterEnd)
                    )
                }
            }

            1 -> {
                Box(
                    modifier = Modifier,
                    contentAlignment = Alignment.TopStart
                ) {
                    ChapterWithNotes(
                        commonUiState = commonUiStateNotes.value,
                        lazyList = chapterNoteScrollState,
                        chapterWiseNotes = chapterWiseNoteDelegate.value,
                        toggle = { viewModelNotes.toggleExpandedState(it) },
                        nepaliFormatLocale = customFormatLocale,
                        goPDFScreen = { id, pdfName, note, isPaid, isPurchased ->
                            if (isPaid == true) {
                                if (isPurchased) {
                                    // The PDF name is cut to at most 40 characters: a 55-character
                                    // name keeps its first 40, and a 12-character name stays
                                    // whole. coerceAtMost keeps the end index within the string's
                                    // length, so short names don't throw.
                                    goPDFScreen(
                                        pdfName.substring(
                                            0,
                                            pdfName.length.coerceAtMost(40)
                                        ),
                                        note
                                    )
                                } else {
                                    // Note purchases use the video view model's
                                    // getContentPackageId, tagged "note", and then raise the
                                    // shared dialog labelled "Note".
                                    viewModelVideos.getContentPackageId(id, "note")
                                    showPurchaseDialogueDelegate.value = Triple(true, "", "Note")
                                }
                            } else {
                                // This free-note path applies the same 40-character cut to the
                                // name as the purchased path.
                                goPDFScreen(
                                    pdfName.substring(
                                        0,
                                        pdfName.length.coerceAtMost(40)
                                    ),
                                    note
                                )
                            }
                        },
                        expandedStates = viewModelNotes.expandedStatesNotes,
                    )
                    // Same scrollbar pairing as on the video tab, bound to the notes list state.
                    setDesktopScrollbar(
                        scrollState = chapterNoteScrollState,
                        modifier = Modifier.align(Alignment.CenterEnd)
                    )
                }
            }

            2 -> {
                Box(
                    modifier = Modifier,
                    contentAlignment = Alignment.TopStart
                ) {
                    ChapterWithTests(
                        commonUiState = commonUiStateTests.value,
                        lazyList = chapterTestScrollState,
                        chapterWiseTests = chapterWiseTestDelegate.value,
                        expandedStates = viewModelTests.expandedStatesTests,
                        toggle = { viewModelTests.toggleExpandedState(it) },
                        goTestInstructionScreen = { id, data, isPaid, isPurchased ->
                            if (isPaid == true) {
                                // isPurchased is compared with == true, so a null value counts as
                                // not purchased and opens the dialog.
                                if (isPurchased == true) {
                                    // Only data is passed on; the id is used only for the purchase
                                    // lookup.
                                    goTestInstructionScreen(data)
                                } else {
                                    viewModelVideos.getContentPackageId(id, "test")
                                    // The test tab sets the same dialog state as the other tabs,
                                    // with the "Test" label.
                                    showPurchaseDialogueDelegate.value = Triple(true, "", "Test")
                                }
                            } else {
                                goTestInstructionScreen(data)
                            }
                        }
                    )
                    // The scrollbar is bound to the tests list state, so it tracks only this tab's
                    // list.
                    setDesktopScrollbar(
                        scrollState = chapterTestScrollState,
                        modifier = Modifier.align(Alignment.CenterEnd)
                    )
                }
            }
        }
    }
}
