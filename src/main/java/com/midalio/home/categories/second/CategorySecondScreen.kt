/*
 * Shows a second-level category screen where four filter chips switch between topic, video, note
 * and test lists, all read from CategoriesSecondViewModel state. The chip index stored in the view
 * model's initiallySelected decides which list is composed, and each item composable gets the view
 * model plus the matching navigation callback. Video, note and test items also share one saveable
 * dialog state: its first value opens a purchase prompt, and its third value is placed in the
 * prompt's message. Errors from the common UI state appear as a toast and are then cleared, and a
 * global refresh flag asks the view model to reload.
 */
package com.midalio.home.categories.second

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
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
import com.selvario.home.ui.categories.second.viewmodel.CategoriesSecondViewModel

@Composable
fun CategorySecondScreen(
    viewModel: CategoriesSecondViewModel = koinViewModel(),
    goPDFScreen: (fileUrl: String, fileName: String) -> Unit = {_, _ ->},
    goTestInstructionScreen: (testId: String) -> Unit = {},
    goDescriptionScreen: (id: String) -> Unit = {_ ->},
    goThirdScreen: (level: String, parentTitle: String, title: String, parentId: String) -> Unit = {_, _, _, _->},
    goVideoScreen: (url: String, title: String) -> Unit = {_, _->},
    goSystemBack: () -> Unit = {},
){

    // By default, collectAsStateWithLifecycle collects the flow only while the lifecycle is at
    // least STARTED, so loading and error changes are not observed while the screen is in the
    // background.
    val commonUiState = viewModel.commonUiState.collectAsStateWithLifecycle()

    // The error is cleared in the same composition that shows the toast, so the next recomposition
    // reads null and does not toast the same error again.
    commonUiState.value.error?.let {
        SToast(it)
        viewModel.clearError()
    }

    // rememberSaveable keeps the dialog state across activity recreation, so an open purchase
    // prompt survives a rotation.
    var showPurchaseDialogue = rememberSaveable {
        mutableStateOf((Triple<Boolean, String?, String?>(first = false, second = null, third = null)))
    }

    // Reading the flag here makes it the key of the effect below, which restarts whenever the
    // value changes.
    val shouldRefresh = Trigger.shouldRefreshSecondCategory.value

    LaunchedEffect(shouldRefresh){
        // The effect also runs when the flag changes to false, so this check keeps a reset from
        // starting another autoTrigger.
        if(Trigger.shouldRefreshSecondCategory.value){
            viewModel.autoTrigger()
        }
    }

    STitleBar(title = viewModel.pageTitle,
        onBackClicked = goSystemBack,
        isLoading = commonUiState.value.isUiLoading,
        isScrollable = false) {

        Column {
            // The chips appear only after initiallySelected is non-null, and onChange writes the
            // tapped index back into it, which also switches the branch below; the chip order 0 to
            // 3 matches the branch order.
            viewModel.initiallySelected.value?.let {
                SFilterChips(chips = listOf(
                    SChipData(
                        label = "Topics",
                        isPresent = viewModel.isTopicPresent.value
                    ),
                    SChipData(
                        label = "Videos",
                        isPresent = viewModel.isVideoPresent.value
                    ),
                    SChipData(
                        label = "Notes",
                        isPresent = viewModel.isNotePresent.value
                    ),
                    SChipData(
                        label = "Tests",
                        isPresent = viewModel.isTestPresent.value
                    ),
                ),
                    selectedIndex = it,
                    onChange = {
                        viewModel.initiallySelected.value = it
                    })
            }
            Spacer(Modifier.padding(top = 24.dp))

            // A null index, or any value other than 0 to 3, composes no list under the spacer.
            when(viewModel.initiallySelected.value){
                0 ->{
                    LazyColumn {
                        val list = viewModel.subCourses.value ?: listOf()
                        // Topics are keyed by id, with an empty string when the id is missing, so
                        // row state follows the item rather than its position.
                        items(list.size, key = {list[it].id.orEmpty()}){
                            SubCourseItem(list = list, index = it, goThirdScreen = goThirdScreen, viewModel = viewModel)
                        }
                    }
                }
                1->{
                    LazyColumn {
                        val list = viewModel.videoList.value ?: listOf()
                        // A video without an id falls back to its position as the key.
                        items(list.size, key= {list[it].id ?: it}){
                            VideoItem(
                                list = list,
                                index = it,
                                goVideoScreen = goVideoScreen,
                                viewModel = viewModel,
                                showPurchaseDialogue = showPurchaseDialogue
                            )
                        }
                    }
                }
                2->{
                    SVerticalGrid{
                        val list = viewModel.notes.value ?: listOf()
                        items(list.size, key = {list[it].id ?: it}){
                            NoteItem(
                                list = list,
                                index = it,
                                goPDFScreen = goPDFScreen,
                                viewModel = viewModel,
                                showPurchaseDialogue = showPurchaseDialogue,

                                )
                        }
                    }
                }

                3->{
                    LazyColumn {
                        val list = viewModel.testLists.value ?: listOf()
                        items(list.size, key = {list[it].id ?: it}){
                            TestItem(
                                list= list,
                                index = it,
                                showPurchaseDialogue = showPurchaseDialogue,
                                goTestInstructionScreen = goTestInstructionScreen,
                                viewModel = viewModel
                            )
                        }
                    }
                }
            }
        }
    }

    // The dialog is composed only while the first value is true, and every way out resets the
    // state to Triple(false, null, null).
    if(showPurchaseDialogue.value.first){
        AlertDialog(
            onDismissRequest = {
                showPurchaseDialogue.value = Triple(false, null, null)
            },

            title = {
                STextView(
                    text = "Purchase Required",
                )
            },

            text = {
                STextView(
                    text = "You need to purchase the package to open this ${showPurchaseDialogue.value.third}.",
                )
            },
            confirmButton = {
                if(commonUiState.value.isVerificationLoading){
                    CircularProgress()
                } else {
                    TextButton(
                        onClick = {
                            viewModel.contentPackageId.value?.let {
                                goDescriptionScreen(it)
                            }

                            showPurchaseDialogue.value = Triple(false, null, null)
                        }
                    ) {
                        STextView(text = "Continue")
                    }
                }

            },
            dismissButton = {
                TextButton(
                    onClick = {
                        showPurchaseDialogue.value = Triple(false, null, null)
                    }
                ) {
                    STextView(text = "Cancel")
                }
            }
        )
    }
}
