/*
 * Renders the screen shown before a test starts. It reads the TestInformationData held by the view
 * model and the view model's commonUiState flow, then shows a card with the title, question count,
 * marks per question, optional duration and instructions that depend on the test type. Below the
 * card it chooses the action buttons from five inputs: whether the primary button is loading,
 * isLiveTest, the result of isCurrentTimeGreater on startDate, isReAttempt() and testType.
 * Navigation happens through caller-supplied lambdas. Most of them receive the whole
 * TestInformationData encoded as a JSON string with its kotlinx serializer, while the score route
 * receives only the test id. A re-attempt always passes through a confirmation dialog whose Yes
 * button calls hitReattempt.
 */
package com.midalio.home.test

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.selvario.common.handler.time.isCurrentTimeGreater
import com.selvario.components.button.SButton
import com.selvario.components.button.secondary.SSecondaryButton
import com.selvario.components.card.SCard
import com.selvario.components.progress.CircularProgress
import com.selvario.components.text.STextView
import com.selvario.components.text.titletext.SSubTitleText
import com.selvario.components.titlebar.STitleBar
import com.selvario.components.toast.SToast
import com.selvario.home.ui.test.data.TestType
import com.selvario.home.ui.test.viewmodel.TestInstructionViewModel
import com.selvario.models.content.TestInformationData
import dev.zalmemex.nepalidatepickerkmp.calendar_model.NepaliDateConverter
import dev.zalmemex.nepalidatepickerkmp.data.NameFormat
import dev.zalmemex.nepalidatepickerkmp.data.NepaliDateFormatStyle
import dev.zalmemex.nepalidatepickerkmp.data.NepaliDateLocale
import dev.zalmemex.nepalidatepickerkmp.data.NepaliDatePickerLang
import kotlinx.serialization.json.Json
import org.koin.compose.viewmodel.koinViewModel

/**
 * Every navigation callback defaults to a no-op, so a call site that omits one gets a button that
 * does nothing when tapped. The view model defaults to an instance resolved through Koin. Across
 * all branches below, goLiveTestScreen always gets false as its Boolean, and goScoreScreen always
 * gets true and null after the test id.
 */
@Composable
fun TestInstructionScreen(
    viewModel: TestInstructionViewModel = koinViewModel(),
    goChapterTestScreen: (String) -> Unit = {},
    goLiveTestScreen: (String, Boolean) -> Unit = { _, _ -> },
    goScoreScreen: (String, Boolean, String?) -> Unit = { _, _, _ -> },
    goSubjectiveTestScreen: (String) -> Unit = {},
    goSystemBack: () -> Unit = {},
) {
    // Collection follows the lifecycle, so new states trigger recomposition only while the screen
    // is at least started. The error and isPrimaryButtonLoading fields of this state drive the
    // toast and the button area.
    val commonUiState by viewModel.commonUiState.collectAsStateWithLifecycle()
    var shouldHideReAttempt by remember { mutableStateOf(value = false) }

    // Rebuilt on every recomposition and used only to format the live test's start date-time in
    // Nepali, with full date, day and month names.
    val customFormatLocale = NepaliDateLocale(
        language = NepaliDatePickerLang.NEPALI,
        dateFormat = NepaliDateFormatStyle.FULL,
        dayFormat = NameFormat.FULL,
        monthFormat = NameFormat.FULL,
    )

    // The !! is needed because a property read through a by delegate cannot be smart-cast, even
    // though it was just checked for null. clearError is called right after the toast is composed,
    // so the error is consumed once it has been shown.
    if (commonUiState.error != null) {
        SToast(commonUiState.error!!)
        viewModel.clearError()
    }

    // Controls the re-attempt confirmation dialog at the end of the function. Only the Re-Attempt
    // buttons set it to true, and every dialog button or a dismiss sets it back to false. Plain
    // remember keeps it across recompositions but not across configuration changes.
    var showDialog by remember { mutableStateOf(false) }

    STitleBar(
        title = "Test",
        onBackClicked = goSystemBack
    ) {
        // The subtext interpolates numberOfQuestions directly, so a test with 0 questions reads
        // "It contains 0 questions".
        SSubTitleText(
            title = viewModel.testInformationData.title.toString(),
            subText = "It contains ${viewModel.testInformationData.numberOfQuestions} questions and you must give all answers to submit the test."
        )

        // The empty onClick makes tapping the card do nothing.
        SCard(
            backgroundColor = MaterialTheme.colorScheme.surfaceContainerHighest,
            onClick = {}
        ) {
            STextView(
                text = "Number of Questions: ",
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold,
                modifier = Modifier
                    .fillMaxWidth()
            )

            STextView(
                text = "${viewModel.testInformationData.numberOfQuestions}",
                style = MaterialTheme.typography.bodyMedium,
                modifier = Modifier
                    .fillMaxWidth()
            )

            Spacer(modifier = Modifier.height(8.dp))
            STextView(
                text = "Marks Per Question: ",
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold,
                modifier = Modifier
                    .fillMaxWidth()
            )

            STextView(
                text = viewModel.testInformationData.markPerQuestion.toString(),
                style = MaterialTheme.typography.bodyMedium,
                modifier = Modifier
                    .fillMaxWidth()
            )

            // The duration rows appear only for a non-empty duration string. The same
            // non-emptiness check later decides whether the start button opens the live test
            // screen or the chapter test screen.
            if (viewModel.testInformationData.duration.isNotEmpty()) {
                Spacer(modifier = Modifier.height(8.dp))
                STextView(
                    text = "Duration: ",
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier
                        .fillMaxWidth()
                )

                STextView(
                    text = "${viewModel.testInformationData.duration}",
                    style = MaterialTheme.typography.bodyMedium,
                    modifier = Modifier
                        .fillMaxWidth()
                )
            }

            Spacer(modifier = Modifier.height(8.dp))
            STextView(
                text = "Instructions: ",
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold,
            )

            // Only SUBJECTIVE gets the subjective text; every other TestType gets the
            // multiple-choice text.
            if (viewModel.testInformationData.testType == TestType.SUBJECTIVE) {
                STextView(
                    text = "This is a subjective test. You must provide an answer to submit the test. " +
                            "Please read all questions carefully before you begin. The test ends once " +
                            "all questions have been answered.",
                )
            } else {
                STextView(
                    text = "This is a Multiple Choice Question Test. You must select an answer to continue to the next question. " +
                            "Pay attention to time if it is a timed test. Once the test ends, the results will be shown on the Score Card.",
                )
            }
        }

        // While the primary button is loading, a centred spinner is drawn and the block below
        // draws no buttons at all.
        if (commonUiState.isPrimaryButtonLoading) {
            Box(
                modifier = Modifier
                    .fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                CircularProgress()
            }
        }

        // Because buttons are drawn only when isPrimaryButtonLoading is false, the isLoading
        // passed to each SButton below is false whenever that button is visible.
        if (!commonUiState.isPrimaryButtonLoading) {
            // Comparing with true treats a null isLiveTest the same as false, which sends the test
            // to the non-live branch.
            if (viewModel.testInformationData.isLiveTest == true) {
                // A live test must carry a non-null startDate, or the !! throws during
                // composition. In the false case of isCurrentTimeGreater, a re-attempt shows only
                // a secondary button and a first attempt shows only the start text, with no start
                // button.
                if (!isCurrentTimeGreater(viewModel.testInformationData.startDate!!)) {
                    // isReAttempt() is called and its value read during composition, so the
                    // buttons follow that value on each recomposition.
                    if (viewModel.isReAttempt().value) {
                        if (viewModel.testInformationData.testType == TestType.SUBJECTIVE) {
                            SSecondaryButton(
                                text = "View Progress",
                                modifier = Modifier
                                    .fillMaxWidth()
                            ) {
                                // The subjective screen receives the full test information
                                // serialized to JSON, not just the id.
                                goSubjectiveTestScreen(
                                    Json.encodeToString(
                                        TestInformationData.serializer(),
                                        viewModel.testInformationData
                                    )
                                )
                            }
                        } else {
                            SSecondaryButton(
                                text = "View Solution",
                                modifier = Modifier
                                    .fillMaxWidth()
                            ) {
                                // Non-subjective re-attempts open the score screen for this testId
                                // with true and a null third argument.
                                goScoreScreen(
                                    viewModel.testInformationData.testId,
                                    true,
                                    null,
                                )
                            }
                        }
                    } else {
                        // startDate is turned back into a string, parsed as ISO date-time,
                        // converted to a Nepali date-time and formatted with customFormatLocale.
                        // The text therefore shows a calendar date and time after "will start in",
                        // not a countdown.
                        STextView(
                            text = "Live Test will start in: ${
                                NepaliDateConverter.formatNepaliDateTime(
                                    NepaliDateConverter.getNepaliDateTimeFromIsoFormat(
                                        viewModel.testInformationData.startDate.toString()
                                    ), customFormatLocale
                                )
                            }",
                            style = MaterialTheme.typography.titleMedium,
                            textAlign = TextAlign.Center
                        )
                    }
                } else {
                    // In the true case of isCurrentTimeGreater, a re-attempt gets the same
                    // secondary button as above, and every live test then also gets the primary
                    // button below. For example, a live MCQ test being re-attempted shows View
                    // Solution and then Re-Attempt.
                    if (viewModel.isReAttempt().value) {
                        if (viewModel.testInformationData.testType == TestType.SUBJECTIVE) {
                            SSecondaryButton(
                                text = "View Progress",
                                modifier = Modifier
                                    .fillMaxWidth()
                            ) {
                                goSubjectiveTestScreen(
                                    Json.encodeToString(
                                        TestInformationData.serializer(),
                                        viewModel.testInformationData
                                    )
                                )
                            }
                        } else {
                            SSecondaryButton(
                                text = "View Solution",
                                modifier = Modifier
                                    .fillMaxWidth()
                            ) {
                                goScoreScreen(
                                    viewModel.testInformationData.testId,
                                    true,
                                    null,
                                )
                            }
                        }
                    }

                    // One button serves both cases, and only its label and click behaviour change
                    // with isReAttempt().
                    SButton(
                        text = if (viewModel.isReAttempt().value) "Re-Attempt" else "Start Test",
                        isLoading = commonUiState.isPrimaryButtonLoading,
                        backgroundColor = MaterialTheme.colorScheme.background,
                    ) {
                        // A re-attempt click only opens the dialog. Nothing is restarted until the
                        // user confirms with Yes.
                        if (viewModel.isReAttempt().value) {
                            showDialog = true
                        } else {
                            if (viewModel.testInformationData.testType == TestType.SUBJECTIVE) {
                                goSubjectiveTestScreen(
                                    Json.encodeToString(
                                        TestInformationData.serializer(),
                                        viewModel.testInformationData
                                    )
                                )
                            } else {
                                // Zero or a negative count shows a toast through the view model
                                // instead of navigating. A test with numberOfQuestions 0 therefore
                                // never reaches the test screens.
                                if (viewModel.testInformationData.numberOfQuestions < 1) {
                                    viewModel.showToast("There is no any questions.")
                                } else {
                                    // A non-empty duration routes to the live test screen with
                                    // false. An empty duration routes to the chapter test screen.
                                    // Both receive the JSON-encoded test information.
                                    if (viewModel.testInformationData.duration.isNotEmpty()) {
                                        goLiveTestScreen(
                                            Json.encodeToString(
                                                TestInformationData.serializer(),
                                                viewModel.testInformationData
                                            ), false
                                        )
                                    } else {
                                        goChapterTestScreen(
                                            Json.encodeToString(
                                                TestInformationData.serializer(),
                                                viewModel.testInformationData
                                            )
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // On the non-live path, a re-attempt gets View Progress for subjective tests and
                // View Solution for all other types. A subjective re-attempt shows no Re-Attempt
                // button, because the subjective primary button sits only in the else branch. A
                // non-subjective re-attempt still gets one from the block after this if.
                if (viewModel.isReAttempt().value) {
                    if (viewModel.testInformationData.testType == TestType.SUBJECTIVE) {
                        SSecondaryButton(
                            text = "View Progress",
                            modifier = Modifier
                                .fillMaxWidth()
                        ) {
                            goSubjectiveTestScreen(
                                Json.encodeToString(
                                    TestInformationData.serializer(),
                                    viewModel.testInformationData
                                )
                            )
                        }
                    } else {
                        SSecondaryButton(
                            text = "View Solution",
                            modifier = Modifier
                                .fillMaxWidth()
                        ) {
                            goScoreScreen(
                                viewModel.testInformationData.testId,
                                true,
                                null,
                            )
                        }
                    }
                } else {
                    // Reached only when the test is not a re-attempt and is subjective. The inner
                    // checks therefore resolve to "Start Test" and a direct call to
                    // goSubjectiveTestScreen.
                    if (viewModel.testInformationData.testType == TestType.SUBJECTIVE) {
                        SButton(
                            text = if (viewModel.isReAttempt().value) "Re-Attempt" else "Start Test",
                            isLoading = commonUiState.isPrimaryButtonLoading,
                            backgroundColor = MaterialTheme.colorScheme.background,
                        ) {
                            if (viewModel.isReAttempt().value) {
                                showDialog = true
                            } else {
                                if (viewModel.testInformationData.testType == TestType.SUBJECTIVE) {
                                    goSubjectiveTestScreen(
                                        Json.encodeToString(
                                            TestInformationData.serializer(),
                                            viewModel.testInformationData
                                        )
                                    )
                                } else {
                                    if (viewModel.testInformationData.numberOfQuestions < 1) {
                                        viewModel.showToast("There is no any questions.")
                                    } else {
                                        if (viewModel.testInformationData.duration.isNotEmpty()) {
                                            goLiveTestScreen(
                                                Json.encodeToString(
                                                    TestInformationData.serializer(),
                                                    viewModel.testInformationData
                                                ), false
                                            )
                                        } else {
                                            goChapterTestScreen(
                                                Json.encodeToString(
                                                    TestInformationData.serializer(),
                                                    viewModel.testInformationData
                                                )
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // For every non-subjective, non-live test this button appears whether or not it is
                // a re-attempt. If isReAttempt is true it shows Re-Attempt below View Solution;
                // otherwise it shows Start Test alone.
                if (viewModel.testInformationData.testType != TestType.SUBJECTIVE) {
                    SButton(
                        text = if (viewModel.isReAttempt().value) "Re-Attempt" else "Start Test",
                        isLoading = commonUiState.isPrimaryButtonLoading,
                        backgroundColor = MaterialTheme.colorScheme.background,
                    ) {
                        // Because SUBJECTIVE is excluded by the surrounding check, a first attempt
                        // always takes the question-count and duration path here. For example, 10
                        // questions with an empty duration opens the chapter test screen.
                        if (viewModel.isReAttempt().value) {
                            showDialog = true
                        } else {
                            if (viewModel.testInformationData.testType == TestType.SUBJECTIVE) {
                                goSubjectiveTestScreen(
                                    Json.encodeToString(
                                        TestInformationData.serializer(),
                                        viewModel.testInformationData
                                    )
                                )
                            } else {
                                if (viewModel.testInformationData.numberOfQuestions < 1) {
                                    viewModel.showToast("There is no any questions.")
                                } else {
                                    if (viewModel.testInformationData.duration.isNotEmpty()) {
                                        goLiveTestScreen(
                                            Json.encodeToString(
                                                TestInformationData.serializer(),
                                                viewModel.testInformationData
                                            ), false
                                        )
                                    } else {
                                        goChapterTestScreen(
                                            Json.encodeToString(
                                                TestInformationData.serializer(),
                                                viewModel.testInformationData
                                            )
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // Shown only after a Re-Attempt button sets showDialog. Tapping outside or pressing No just
    // closes it.
    if (showDialog) {
        // Yes calls hitReattempt on the view model before closing the dialog. Any resulting state
        // change arrives through commonUiState or isReAttempt on a later recomposition.
        AlertDialog(
            onDismissRequest = { showDialog = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        viewModel.hitReattempt()
                        showDialog = false
                    }) {
                    STextView(text = "Yes")
                }
            },
            dismissButton = {
                TextButton(onClick = { showDialog = false }) {
                    STextView(text = "No")
                }
            },
            title = {
                STextView(text = "Re-Attempt")
            },
            text = {
                STextView(text = "Do you want to re-attempt this test?")
            }
        )
    }
}
