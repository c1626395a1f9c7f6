/*
 * Runs a test-taking screen driven by LiveTestViewModel, with a modal drawer, a title bar that
 * hosts the question content, and a bottom button row. Much of the layout depends on whether the
 * test's duration is non-empty. With a duration, drawer gestures, the title-bar submit action,
 * Prev/Next buttons and the attempted/seen/unattempted summary are active. Without one, a single
 * button either advances or submits. Navigation events collected from the view model send the user
 * to the score screen or back. The submit-confirmation and result-date dialogs show whenever their
 * view-model flags are true.
 */
package com.midalio.home.test

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDrawerState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import astra.composeapp.generated.resources.Res
import astra.composeapp.generated.resources.more_questions
import com.selvario.common.handler.event.CommonNavigationEvent
import com.selvario.components.button.secondary.SSecondaryButton
import com.selvario.components.image.SImageView
import com.selvario.components.modifiers.clickable.sClickable
import com.selvario.components.progress.CircularProgress
import com.selvario.components.text.STextView
import com.selvario.components.titlebar.STitleBar
import com.selvario.components.toast.SToast
import com.selvario.home.ui.test.viewmodel.LiveTestViewModel
import dev.zalmemex.nepalidatepickerkmp.calendar_model.NepaliDateConverter
import dev.zalmemex.nepalidatepickerkmp.data.NameFormat
import dev.zalmemex.nepalidatepickerkmp.data.NepaliDateFormatStyle
import dev.zalmemex.nepalidatepickerkmp.data.NepaliDateLocale
import dev.zalmemex.nepalidatepickerkmp.data.NepaliDatePickerLang
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.viewmodel.koinViewModel

/**
 * Only goSystemBack is required; the other navigation callbacks default to lambdas that ignore
 * their arguments and do nothing.
 */
@Composable
fun LiveTestScreen(
    viewModel: LiveTestViewModel = koinViewModel(),
    goScoreScreen: (
        testId: String,
        From: String,
        Reviewable: Boolean,
        FileName: Int?,
        PdfUrl: String?,
        Solution: String?,
        testInfo: String,
        subjectId: String?,
        title: String?
    ) -> Unit = { _, _, _, _, _, _, _, _, _ -> },
    goExplanationScreen: (
        testId: String,
        title: String?
    ) -> Unit = { _, _ -> },
    goFullScreenPhoto: (
        imageUrl: String
    ) -> Unit = { },
    goSystemBack: () -> Unit
) {
    // Both flows are collected with the lifecycle, so collection pauses while the screen is below
    // the started state.
    val commonUiState = viewModel.commonUiState.collectAsStateWithLifecycle()
    // The initial null reaches the effect below as the first key and falls into its empty else
    // branch, so nothing navigates on first composition.
    val responseEvent = viewModel.responseEvent.collectAsStateWithLifecycle(initialValue = null)
    val drawerState = rememberDrawerState(initialValue = DrawerValue.Closed)
    // Builds the Nepali-language, full-name format used only to print the result date in the
    // future-result dialog; it is rebuilt on every recomposition.
    val customFormatLocale = NepaliDateLocale(
        language = NepaliDatePickerLang.NEPALI,
        dateFormat = NepaliDateFormatStyle.FULL,
        dayFormat = NameFormat.FULL,
        monthFormat = NameFormat.FULL
    )
    val coroutineScope = rememberCoroutineScope()
    val currentQuestionNumberForNext by remember { viewModel.currentQuestionNumber }

    var shouldShowBottomSheet by remember { mutableStateOf(false) }
    var shouldShowDrawer by remember { mutableStateOf(false) }
    val bottomSheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = false
    )
    val coroutineScopeBottomSheet = rememberCoroutineScope()


    // Keys compare by equality, so the effect restarts only when a different event value arrives,
    // and each restart handles that event once.
    LaunchedEffect(responseEvent.value) {
        when (responseEvent.value) {
            is CommonNavigationEvent.NavigateUp -> {
                // Goes to the score screen marked as coming from "test" and reviewable, with no
                // file, PDF or solution, plus the view model's test info and the test's id,
                // subject and title.
                goScoreScreen(
                    viewModel.testInformationData.testId,
                    "test",
                    true,
                    null,
                    null,
                    null,
                    viewModel.testInfo,
                    viewModel.testInformationData.subjectId,
                    viewModel.testInformationData.title
                )
            }

            is CommonNavigationEvent.NavigateUpDirect -> {
                // A direct navigate-up does not open the score screen; it reports that the result
                // is pending and leaves through the system back callback.
                viewModel.showError("Please wait for Result")
                goSystemBack()
            }

            else -> {}
        }
    }

    // Shared with the title-bar content, so the question area can be reset to the top from here.
    val rowState = rememberScrollState()

    // The scroll is launched in the screen's remembered scope rather than the effect's own. When
    // the question number changes again, restarting the effect does not cancel an animation
    // already running.
    LaunchedEffect(viewModel.currentQuestionNumber.value) {
        coroutineScope.launch {
            rowState.animateScrollTo(0)
        }
    }


    // Any error in the shared UI state is emitted as a toast, and clearError is called straight
    // after in the same composition pass.
    commonUiState.value.error?.let {
        SToast(it)
        viewModel.clearError()
    }


    // The drawer sheet is capped at 300dp wide, and swipe gestures work only for tests with a
    // duration.
    ModalNavigationDrawer(
        drawerContent = {
            ModalDrawerSheet(
                modifier = Modifier
                    .fillMaxHeight()
                    .widthIn(max = 300.dp)
            ) {
                // A new LiveTestDrawerContent is built on each recomposition and given the same
                // view model, scope and drawer state this screen uses.
                with(LiveTestDrawerContent(
                    viewModel = viewModel,
                    coroutineScope = coroutineScope,
                    drawerState = drawerState
                )) { Content() }
            }

        },
        drawerState = drawerState,
        gesturesEnabled = !viewModel.testInformationData.duration.isNullOrEmpty()
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {

            // The weight makes the title bar take all the vertical space the button row leaves.
            STitleBar(
                isScrollable = false,
                modifier = Modifier.weight(1f),
                title = if (viewModel.testInformationData.title!!.length >= 17) {
                    // Titles of 17 or more characters keep their first 17 and gain "...". A
                    // 20-character title shows as 17 characters plus the ellipsis, and an exactly
                    // 17-character one also gets it. The title must be non-null here, since each
                    // branch uses !!.
                    viewModel.testInformationData.title!!.take(17) + "..."
                } else {
                    viewModel.testInformationData.title!!
                },
                onBackClicked = goSystemBack,
                onSubmitClicked = if (viewModel.testInformationData.duration.isNullOrEmpty()) {
                    // Untimed tests pass no submit action to the title bar.
                    null
                } else {
                    {
                        // DrawerState.open suspends while it animates, so it must run inside a
                        // coroutine rather than directly in the click handler.
                        coroutineScope.launch {
                            drawerState.open()
                        }
                    }
                }
            ) {
                // The question content receives rowState, which is the state the effect above
                // scrolls back to 0 on each question change.
                LiveTestTitleBarContent(
                    viewModel = viewModel,
                    scrollState = rowState,
                    goFullScreenPhoto = goFullScreenPhoto,
                    goExplanationScreen = goExplanationScreen
                )
            }
            // Navigation-bar padding keeps the buttons clear of the system navigation area.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .navigationBarsPadding()
                    .padding(16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // Timed tests get Prev, a drawer icon and Next, spread apart by SpaceBetween.
                if (!viewModel.testInformationData.duration.isNullOrEmpty()) {
                    SSecondaryButton(
                        text = "Prev",
                        isEnabled = viewModel.isPrevious.value,
                        onClick = {
                            viewModel.previousQuestion()
                        }
                    )
                    // The icon opens the drawer only once the question list for the sheet is
                    // non-empty, so it does nothing while the list is null or empty.
                    SImageView(
                        painter = painterResource(Res.drawable.more_questions),
                        modifier = Modifier.sClickable(
                            onClick = {
                                if (!viewModel.listOfQuestionsForSheet.value.isNullOrEmpty()) {
                                    coroutineScope.launch {
                                        drawerState.open()
                                    }
                                }
                            })
                    )
                    // Next checks isNext again inside onClick, so a click that lands after isNext
                    // turns false does not advance.
                    SSecondaryButton(
                        text = "Next",
                        isEnabled = viewModel.isNext.value,
                        onClick = {
                            if (viewModel.isNext.value) viewModel.nextQuestion()
                        }
                    )
                } else {
                    // The spacer takes the free width and pushes the single button to the end of
                    // the row.
                    Spacer(modifier = Modifier.weight(1f))
                    // The button appears only once questions are loaded. It reads "Next" while
                    // another question exists and "Submit" otherwise, and Submit calls
                    // getTestScore directly without the confirmation dialog. Its loading and
                    // disabled looks come from the shared UI state.
                    if (!viewModel.listOfQuestionsForSheet.value.isNullOrEmpty()) {
                        SSecondaryButton(
                            text = if (viewModel.isNext.value) "Next" else "Submit",
                            isLoading = commonUiState.value.isPrimaryButtonLoading,
                            isEnabled = !commonUiState.value.isPrimaryButtonDisabled,
                            onClick = {
                                if (viewModel.isNext.value) viewModel.nextQuestion() else viewModel.getTestScore()
                            }
                        )
                    }

                }

            }
        }
    }

    // Confirmation dialog before submitting the test
    if (viewModel.showConfirmDialogue.value) {
        // While a submission is loading, neither back press nor an outside tap can dismiss the
        // dialog.
        val properties = DialogProperties(
            dismissOnBackPress = !commonUiState.value.isPrimaryButtonLoading,
            dismissOnClickOutside = !commonUiState.value.isPrimaryButtonLoading
        )

        // Dismissal only clears the flag; it does not cancel a request already started.
        AlertDialog(
            onDismissRequest = {
                viewModel.showConfirmDialogue.value = false
            },
            confirmButton = {
                if (commonUiState.value.isPrimaryButtonLoading)
                    CircularProgress()
                else {
                    // Confirming submits through getTestScore, and while it loads the button is
                    // swapped for a progress spinner.
                    TextButton(onClick = {
                        viewModel.getTestScore()
                    }) { Text("OK") }
                }
            },
            dismissButton = {
                // Hide the cancel button when loading
                if (!commonUiState.value.isPrimaryButtonLoading) {
                    // Cancel is hidden during loading, so the only way out then is the request
                    // finishing.
                    TextButton(onClick = { viewModel.showConfirmDialogue.value = false }) { Text("Cancel") }
                }
            },
            title = { Text("Submit Test") },
            text = {
                if (!viewModel.testInformationData.duration.isNullOrEmpty()) {
                    // Unattempted is derived as total minus attempted; for example, 50 questions
                    // with 32 attempted shows 18. The seen count is printed as the view model
                    // reports it and does not enter the sum.
                    STextView(text = "Do you want to submit the test?\n Attempted: ${viewModel.questionGiven.value}\n Seen: ${viewModel.questionWatched.value}\n UnAttempted: ${viewModel.totalQuestions - viewModel.questionGiven.value}")
                } else {
                    STextView(text = "Do you want to submit the test?")
                }
            },
            properties = properties
        )
    }

    // This dialog turns off back-press and outside-tap dismissal and has an empty dismiss slot, so
    // its OK button is the only on-screen control. OK calls getTestScore again.
    if (viewModel.showFutureResultDialogue.value) {
        val properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false
        )

        // The result date is taken as its string form, parsed as an ISO date-time into a Nepali
        // date, and printed with the full Nepali locale built at the top of the screen.
        AlertDialog(
            onDismissRequest = {
                viewModel.showFutureResultDialogue.value = false
            },
            confirmButton = {
                if (commonUiState.value.isPrimaryButtonLoading)
                    CircularProgress()
                else {
                    TextButton(onClick = {
                        viewModel.getTestScore()
                    }) { Text("OK") }
                }
            },
            dismissButton = {
            },
            title = { Text("Test Submitted") },
            text = {
                STextView(
                    text = "You result will be published on ${
                        NepaliDateConverter.formatNepaliDateTime(
                            NepaliDateConverter.getNepaliDateTimeFromIsoFormat(
                                viewModel.testInformationData.resultDate.toString()
                            ), customFormatLocale
                        )
                    }"
                )
            },
            properties = properties
        )
    }

}
