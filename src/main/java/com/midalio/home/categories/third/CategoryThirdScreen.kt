/*
 * Shows one category's content split across four filter chips (Topics, Videos, Notes, Tests),
 * drawing every list and flag from a Koin-supplied CategoriesThirdViewModel. Navigation is left to
 * the caller's lambdas. The chip index stored in the view model decides which list is drawn. The
 * videos, notes and tests rows are all given one saveable dialogue state. The dialogue at the
 * bottom of the screen reads that state and can send the user to the package description.
 */
package com.midalio.home.categories.third

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.compose.viewmodel.koinViewModel
import com.selvario.common.triggerer.Trigger
import com.selvario.components.filterchip.SFilterChips
import com.selvario.components.filterchip.data.SChipData
import com.selvario.components.grid.SVerticalGrid
import com.selvario.components.progress.CircularProgress
import com.selvario.components.text.STextView
import com.selvario.components.titlebar.STitleBar
import com.selvario.components.toast.SToast
import com.selvario.home.ui.categories.third.viewmodel.CategoriesThirdViewModel

@Composable
fun CategoryThirdScreen(
    viewModel: CategoriesThirdViewModel = koinViewModel(),
    goPDFScreen: (String, String) -> Unit = { _, _ -> },
    goTestInstructionScreen: (String) -> Unit = {},
    goDescriptionScreen: (String) -> Unit = {},
    goFourthScreen: (String, String, String, String, String) -> Unit = { _, _, _, _, _ -> },
    goVideoScreen: (String, String) -> Unit = { _, _ -> },
    goSystemBack: () -> Unit = {}
) {
    // Collection follows the lifecycle, so the loading, verification and error values stop
    // updating while the screen is below the started state.
    val commonUiState = viewModel.commonUiState.collectAsStateWithLifecycle()
    commonUiState.value.error?.let { error ->
        SToast(error)
        // The error is cleared during the same composition that shows the toast.
        viewModel.clearError()
    }

    // Holds (visible, content id, content type name) for the purchase dialogue
    val showPurchaseDialogueState = rememberSaveable {
        // rememberSaveable keeps the Triple through configuration changes and process restore.
        // This works because Kotlin's Triple is Serializable.
        mutableStateOf(Triple<Boolean, String?, String?>(false, null, null))
    }
    // The delegate reads and writes the same MutableState that is handed to the item composables.
    // A row that sets it therefore opens the dialogue below.
    var showPurchaseDialogue by showPurchaseDialogueState

    // Listen to shouldRefreshThirdCategory
    val shouldRefresh = Trigger.shouldRefreshThirdCategory.value
    // The effect is keyed on the flag's value, so it starts again whenever the flag changes, and
    // also on the first composition. The check inside means autoTrigger runs only when the flag is
    // true; a change to false does nothing.
    LaunchedEffect(shouldRefresh) {
        if (Trigger.shouldRefreshThirdCategory.value) {
            viewModel.autoTrigger()
        }
    }

    STitleBar(
        isScrollable = false,
        title = viewModel.pageTitle,
        onBackClicked = goSystemBack,
        isLoading = commonUiState.value.isUiLoading,
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Chips Section
            viewModel.initiallySelected.value?.let { initialIndex ->
                val chipList = listOf(
                    SChipData("Topics", viewModel.isTopicPresent.value),
                    SChipData("Videos", viewModel.isVideoPresent.value),
                    SChipData("Notes", viewModel.isNotePresent.value),
                    SChipData("Tests", viewModel.isTestPresent.value),
                )
                // Each chip's second argument comes from the view model's presence values. The
                // chip row is drawn only after initiallySelected has a value.
                SFilterChips(
                    chips = chipList,
                    selectedIndex = initialIndex
                ) {
                    // Writing the tapped index back to the view model recomposes the when below,
                    // which swaps the displayed list.
                    viewModel.initiallySelected.value = it
                }
            }
            // A Spacer with top padding gives a 24dp gap between the chips and the content.
            Spacer(modifier = Modifier.padding(top = 24.dp))

            // Depending on the selected chip, render the respective content
            when (viewModel.initiallySelected.value) {
                // A null subCourses value is treated as an empty list, so the column draws no rows
                // instead of failing.
                0 -> {
                    val subCourse = viewModel.subCourses.value ?: emptyList()
                    LazyColumn() {
                        // Rows are keyed by item id so Compose can keep each row's state when the
                        // list changes.
                        items(
                            count = subCourse.size,
                            key = { index -> subCourse[index].id ?: "" }
                        ) { index ->
                            subCourseItem(subCourse,index,goFourthScreen,viewModel)
                        }

                    }

                }

                1 -> { // Videos Tab
                    val videoList = viewModel.videoList.value ?: emptyList()
                    LazyColumn {
                        // A null id falls back to the row index as its key. For example, a null id
                        // at position 2 gets the key 2.
                        items(
                            count = videoList.size,
                            key = { index -> videoList[index].id ?: index }
                        ) { index ->
                            videoItem(videoList,index, goVideoScreen,viewModel,showPurchaseDialogueState)

                        }

                    }
                }

                2 -> { // Notes Tab
                    val noteList = viewModel.notes.value ?: emptyList()
                    SVerticalGrid {
                        items(
                            count = noteList.size,
                            key = { index -> noteList[index].id ?: index }
                        ) { index ->
                            noteItem(noteList,index,goPDFScreen,viewModel,showPurchaseDialogueState)
                        }
                    }
                }

                3 -> { // Tests Tab
                    val testList = viewModel.testLists.value ?: emptyList()
                    LazyColumn {
                        items(
                            count = testList.size,
                            key = { index -> testList[index].id ?: index }
                        ) { index ->
                            testItem(testList,index,goTestInstructionScreen,viewModel,showPurchaseDialogueState)
                        }
                    }
                }
            }
        }
    }
    // Every way of closing the dialogue resets the state to (false, null, null), so no content id
    // or type is carried over to the next opening.
    if (showPurchaseDialogue.first) {
        // Manually managing visibility with showPurchaseDialogue.first
        AlertDialog(
            onDismissRequest = {
                showPurchaseDialogue = Triple(false, null, null)
            },
            confirmButton = {
                if (commonUiState.value.isVerificationLoading) {
                    // While verification is loading, a spinner takes the place of the Purchase
                    // button, so it cannot be pressed.
                    CircularProgress()
                } else {
                    TextButton(onClick = {
                        viewModel.contentPackageId.value?.let {
                            // Navigation happens only when contentPackageId is non-null. The
                            // dialogue closes in either case.
                            goDescriptionScreen(it)
                        }
                        showPurchaseDialogue = Triple(false, null, null)
                    }) {
                        // Confirm button label.
                        STextView(text = "Purchase")
                    }
                }
            },
            dismissButton = {
                TextButton(onClick = {
                    showPurchaseDialogue = Triple(false, null, null)
                }) {
                    // Cancel closes the dialogue without navigating.
                    STextView(text = "Cancel")
                }
            },
            title = {
                STextView(text = "Purchase Required")
            },
            text = {
                STextView(text = "You need to purchase the package to open this ${showPurchaseDialogue.third}.")
            }
        )
    }



}
