/*
 * Shows a course category screen where four filter chips (Topics, Videos, Notes, Tests) switch
 * between lists held by CategoriesFourthViewModel, with a purchase dialog on top. The view model's
 * common UI state drives the title bar's loading flag, error toasts and the dialog's spinner. The
 * chip index in initiallySelected both marks the selected chip and picks which list the when block
 * renders. The video, note and test items open the dialog through a callback that fills a saved
 * Triple. The dialog's Continue button then navigates using the view model's contentPackageId.
 */
package com.midalio.home.categories.fourth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight.Companion.Bold
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.selvario.common.triggerer.Trigger
import com.selvario.components.filterchip.SFilterChips
import com.selvario.components.filterchip.data.SChipData
import com.selvario.components.grid.SVerticalGrid
import com.selvario.components.progress.CircularProgress
import com.selvario.components.text.STextView
import com.selvario.components.titlebar.STitleBar
import com.selvario.components.toast.SToast
import com.selvario.home.ui.categories.fourth.viewmodel.CategoriesFourthViewModel
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun CategoryFourthScreen(
    viewModel: CategoriesFourthViewModel = koinViewModel(),
    goPDFScreen: (String, String) -> Unit = {_, _ ->},
    goTestInstructionScreen: (String) -> Unit = {},
    goDescriptionScreen: (String)-> Unit = {},
    goVideoScreen: (String, String) -> Unit = {_,_ ->},
    goSystemBack: () -> Unit = {}
) {
    // Collection follows the lifecycle, so state updates stop arriving while the screen is below
    // the started state.
    val commonUiState by viewModel.commonUiState.collectAsStateWithLifecycle()

    // SToast is composed only while error is non-null, and clearError is called in the same
    // composition pass right after it.
    commonUiState.error?.let {
        SToast(it)
        viewModel.clearError()
    }

    // The key is the flag's current value, so the effect restarts each time the flag changes.
    // autoTrigger runs only when the new value is true, or when the flag is already true at first
    // composition.
    LaunchedEffect(Trigger.shouldRefreshFourthCategory.value) {
        if (Trigger.shouldRefreshFourthCategory.value) {
            viewModel.autoTrigger()
        }
    }

    // Holds (visible, first string, second string) from an item callback. rememberSaveable keeps
    // an open dialog across configuration changes. The dialog text reads only the third element.
    var showPurchaseDialogue by rememberSaveable { mutableStateOf<Triple<Boolean, String?, String?>>(Triple(false, null, null)) }

    STitleBar(
        isScrollable = false,
        title = viewModel.pageTitle,
        onBackClicked = goSystemBack,
        isLoading = commonUiState.isUiLoading
    ) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The chips appear only once initiallySelected is non-null. Their list positions 0..3
            // match the when branches below, and each chip's Boolean comes from the matching
            // is...Present flag. Picking a chip writes its index back, so the when block
            // recomposes to the new list.
            viewModel.initiallySelected.value?.let { selected ->
                SFilterChips(
                    chips = listOf(
                        SChipData("Topics", viewModel.isTopicPresent.value),
                        SChipData("Videos", viewModel.isVideoPresent.value),
                        SChipData("Notes", viewModel.isNotePresent.value),
                        SChipData("Tests", viewModel.isTestPresent.value)
                    ),
                    selected
                ) {
                    viewModel.initiallySelected.value = it
                }
            }

            Spacer(Modifier.padding(top = 24.dp))

            // A null index, or any value other than 0 to 3, renders no list under the spacer.
            when(viewModel.initiallySelected.value) {
                0 -> {
                    LazyColumn {
                        // A null subCourses list is treated as empty. Each row is keyed by its id,
                        // with a fixed fallback key when the id is null.
                        items(viewModel.subCourses.value ?: listOf(), key = {it.id ?: ""}) {
                            SubCourseItem(it)
                        }
                    }
                }
                1 -> {
                    LazyColumn {
                        // Items without an id are keyed by their position instead. Each VideoItem
                        // gets goVideoScreen and a callback that opens the purchase dialog with
                        // the two strings it passes.
                        itemsIndexed(viewModel.videoList.value ?: listOf(), key = {index, it -> it.id ?: index}) { _, videoObject ->
                            VideoItem(videoObject, goVideoScreen, viewModel) { first, second ->
                                showPurchaseDialogue = Triple(true, first, second)
                            }
                        }
                    }
                }
                2 -> {
                    // The grid-scope itemsIndexed overload is used here, which is why the grid
                    // itemsIndexed import is needed.
                    SVerticalGrid {
                        // Same keying as the video list. Note items navigate through goPDFScreen
                        // or raise the purchase dialog the same way.
                        itemsIndexed(viewModel.notes.value ?: listOf(), key = {index, it -> it.id ?: index}) { _, noteObject ->
                            NoteItem(noteObject, goPDFScreen, viewModel) { first, second ->
                                showPurchaseDialogue = Triple(true, first, second)
                            }
                        }
                    }
                }
                3 -> {
                    LazyColumn {
                        // Test items navigate through goTestInstructionScreen. A null testLists
                        // value renders an empty column.
                        itemsIndexed(viewModel.testLists.value ?: listOf(), key = {index, it -> it.id ?: index}) { _, testObject ->
                            TestItem(testObject, goTestInstructionScreen, viewModel) { first, second ->
                                showPurchaseDialogue = Triple(true, first, second)
                            }
                        }
                    }
                }
            }
        }
    }

    // Only the first element controls visibility. The dialog sits outside STitleBar, so it
    // overlays whichever list is showing.
    if (showPurchaseDialogue.first) {
        // Dismissing the dialog, by tapping outside or pressing back, resets the Triple. While
        // isVerificationLoading is true, a spinner replaces Continue. Continue calls
        // goDescriptionScreen only when contentPackageId is non-null, but it closes the dialog in
        // either case.
        AlertDialog(
            onDismissRequest = {
                showPurchaseDialogue = Triple(false, null, null)
            },
            confirmButton = {
                if (commonUiState.isVerificationLoading) CircularProgress()
                else TextButton(
                    onClick = {
                        viewModel.contentPackageId.value?.let { goDescriptionScreen(it) }
                        showPurchaseDialogue = Triple(false, null, null)
                    },
                    modifier = Modifier
                ) {
                    STextView(
                        text = "Continue",
                        color = MaterialTheme.colorScheme.primary,
                        size = 14.sp,
                        fontWeight = Bold
                    )
                }
            },
            dismissButton = {
                TextButton(
                    onClick = {
                        showPurchaseDialogue = Triple(false, null, null)
                    },
                    modifier = Modifier
                ) {
                    STextView(
                        text = "Cancel",
                        size = 14.sp,
                        fontWeight = Bold
                    )
                }
            },
            title = {
                STextView(
                    text = "Purchase Course",
                    size = 16.sp,
                    fontWeight = Bold,
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center
                )
            },
            text = {
                STextView(
                    text = buildString {
                        append("You need to purchase the package to open this ")
                        // A Kotlin string template turns a null third element into the literal
                        // text "null", so the message depends on the item callback passing a
                        // value.
                        append("${showPurchaseDialogue.third}")
                        append(".")
                    }
                )
            }
        )
    }
}
