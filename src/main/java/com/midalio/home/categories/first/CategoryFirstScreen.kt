/*
 * Shows one of four content lists inside a title bar, picked by the view model's
 * `initiallySelected` value: sub courses (0), recordings (1), a notes grid (2) or study tests (3).
 * Data and loading flags come from the view model, and errors are shown as a toast and then
 * cleared. Recording, note and test rows report a `Triple` through a callback, and that `Triple`
 * opens a purchase dialog. Confirming the dialog sends the view model's `contentPackageId` to the
 * description route. A change to the shared `Trigger.shouldRefreshFirstCategory` flag can make the
 * view model reload through `autoTrigger`.
 */
package com.midalio.home.categories.first

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.compose.runtime.saveable.rememberSaveable
import com.selvario.common.triggerer.Trigger
import com.selvario.components.grid.SVerticalGrid
import com.selvario.components.progress.CircularProgress
import com.selvario.components.scrollbar.setDesktopScrollbar
import com.selvario.components.text.STextView
import com.selvario.components.titlebar.STitleBar
import com.selvario.components.toast.SToast
import com.selvario.home.ui.categories.first.viewmodel.CategoriesFirstViewModel
import com.selvario.models.content.NotesResponse
import org.koin.compose.viewmodel.koinViewModel

/**
 * Every navigation callback defaults to a no-op, so a caller passes only the routes it uses.
 */
@Composable
fun CategoryFirstScreen(
    viewModel: CategoriesFirstViewModel = koinViewModel(),
    goSecondScreen: (String, String, String) -> Unit = { _, _, _ -> },
    goPDFScreen: (String, String) -> Unit = { _, _ -> },
    goTestInstructionScreen: (String) -> Unit = {},
    goDescriptionScreen: (String) -> Unit = {},
    goVideoScreen: (String, String) -> Unit = { _, _ -> },
    goSystemBack: () -> Unit = {}
) {
    // Both flows are collected with lifecycle awareness, so collection pauses while the screen is
    // below the started state.
    val commonUiState by viewModel.commonUiState.collectAsStateWithLifecycle()
    val subCourses by viewModel.subCourses.collectAsStateWithLifecycle()

    // `clearError` is called right after the toast is requested, so the same error is not handed
    // to `SToast` again on the next recomposition.
    commonUiState.error?.let {
        SToast(message = it)
        viewModel.clearError()
    }

    // The first element decides whether the dialog shows, and the third is placed in the dialog
    // message; the second is not read here. `rememberSaveable` keeps an open dialog open across
    // configuration changes.
    var showPurchaseDialogue by
        rememberSaveable { mutableStateOf(Triple<Boolean, String?, String?>(false, null, null)) }
    val subCoursesStateList = rememberLazyListState()
    // Reading the flag here makes it the effect key, so each change of its value restarts the
    // effect below.
    val shouldVideoRefresh = Trigger.shouldRefreshFirstCategory.value

    LaunchedEffect(shouldVideoRefresh) {
        // The current value is read again so that `autoTrigger` runs only when the flag is true,
        // and not when it changes to false.
        if (Trigger.shouldRefreshFirstCategory.value) {
            viewModel.autoTrigger()
        }
    }

    STitleBar(
        title = viewModel.pageTitle,
        onBackClicked = goSystemBack,
        isLoading = commonUiState.isUiLoading,
        isScrollable = false
    ) {

        Column {

            // Any value other than 0 to 3 leaves the column empty.
            when (viewModel.initiallySelected.value) {

                1 -> { // Recordings
                    LazyColumn {
                        // Items are keyed by id so each row keeps its state when the list changes.
                        // A null id falls back to the row's index.
                        itemsIndexed(
                            items = viewModel.videoList.value ?: emptyList(),
                            key = { index, it -> it.id ?: index }
                        ) { _, it ->
                            VideoItem(it, goVideoScreen, viewModel) { dialogue ->
                                showPurchaseDialogue = dialogue
                            }
                        }
                    }
                }

                // Note keys follow the same rule as recordings: the id, or the index when the id
                // is null.
                2 -> { // Notes
                    SVerticalGrid {
                        // The typed lambda parameter lets the grid `itemsIndexed` overload infer the
                        // element type.
                        itemsIndexed(
                            items = viewModel.notes.value ?: emptyList(),
                            key = { index, note: NotesResponse -> note.id ?: index }
                        ) { _, it ->
                            NoteItem(it, goPDFScreen, viewModel) { dialogue ->
                                showPurchaseDialogue = dialogue
                            }
                        }
                    }
                }

                // Each test row gets the instruction route and the same purchase callback as the
                // other content rows.
                3 -> { // Study Tests
                    LazyColumn {
                        itemsIndexed(
                            items = viewModel.testLists.value ?: emptyList(),
                            key = { index, test -> test.id ?: index }
                        ) { _, it ->
                            StudyTestItem(it, goTestInstructionScreen, viewModel) { dialogue ->
                                showPurchaseDialogue = dialogue
                            }
                        }
                    }
                }

                // The sub-course list keeps its own remembered scroll state, so the scrollbar
                // below can follow it.
                0 -> { // Sub categories
                    Box {
                        LazyColumn(state = subCoursesStateList) {
                            // Sub courses come from a collected flow and not from a state value,
                            // and a null list renders only the footer. A null id gives an
                            // empty-string key.
                            itemsIndexed(
                                items = subCourses ?: emptyList() ,
                                key = { _, item ->
                                    item.id ?: ""
                                }) { index, item ->
                                SubCourseItem(
                                    index = index,
                                    item = item,
                                    goSecondScreen = goSecondScreen
                                )
                            }

                            // The footer is a separate item after the last sub course, so it
                            // scrolls with the list.
                            item {
                                SubCoursesFooter()
                            }
                        }

                        // The scrollbar shares the list's state and sits on the Box's right edge,
                        // on top of the list.
                        setDesktopScrollbar(
                            scrollState = subCoursesStateList,
                            modifier = Modifier.align(Alignment.CenterEnd)
                        )
                    }
                }
            }

        }
    }

    // The dialog stays in composition only while the first element is true, and every button and
    // dismiss path resets the `Triple` to false with nulls.
    if (showPurchaseDialogue.first) {
        AlertDialog(
            onDismissRequest = {
                showPurchaseDialogue = Triple(false, null, null)
            },
            confirmButton = {
                if (commonUiState.isVerificationLoading) {
                    // While verification is loading, a progress indicator takes the place of the
                    // confirm button, so it cannot be clicked.
                    CircularProgress()
                } else {
                    TextButton(
                        onClick = {
                            viewModel.contentPackageId.value?.let {
                                // Navigation happens only when `contentPackageId` is non-null, but
                                // the dialog closes either way.
                                goDescriptionScreen(
                                    it
                                )
                            }
                            showPurchaseDialogue = Triple(false, null, null)
                        },
                        modifier = Modifier
                    ) {
                        ConfirmLabel()
                    }
                }
            },
            dismissButton = {
                TextButton(
                    onClick = {
                        showPurchaseDialogue = Triple(false, null, null)
                    },
                    modifier = Modifier
                ) {
                    DismissLabel()
                }
            },
            title = {
                PurchaseDialogTitle()
            },
            text = {
                STextView("You need to purchase the package to open this ${showPurchaseDialogue.third}.",)
            }
        )
    }


}
