/*
 * Shows a chapter test one question at a time and sends every user action to ChapterTestViewModel.
 * The view model's common UI state drives the error toast and the bottom button's loading and
 * enabled flags. Its question bundle and current index pick the card to draw. Answer taps go to
 * updateContent, and the bottom button either moves to the next question or asks for the score. A
 * NavigateUp event from responseEvent then opens the score screen with details read from the view
 * model.
 */
package com.midalio.home.test

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.selvario.common.handler.event.CommonNavigationEvent
import com.selvario.components.button.SButton
import com.selvario.components.question.STestCard
import com.selvario.components.titlebar.STitleBar
import com.selvario.components.toast.SToast
import com.selvario.home.ui.test.viewmodel.ChapterTestViewModel
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun ChapterTestScreen(
    viewModel: ChapterTestViewModel = koinViewModel(),
    goExplanationScreen : (explanation: String, media: String?)->Unit = { _, _ -> },
    goScoreScreen: (subjectName: String, explanationLink: String, isChapterTest : Boolean, correctQuestions : Int?,
                    score : String?,
                    inCorrectQuestions : String?, testInfo : String, subjectId : String?, testTitle : String?)->Unit = { _, _, _, _, _, _, _, _, _ -> },
    goFullScreenPhoto: (String)->Unit = {},
    goSystemBack : ()->Unit
) {

    val commonUiState by viewModel.commonUiState.collectAsStateWithLifecycle()
    // With a null initial value, nothing is handled on the first composition; the effect below
    // restarts whenever a different event value arrives.
    val event by viewModel.responseEvent.collectAsStateWithLifecycle(initialValue = null)

    // NavigateUp from the view model opens the score screen for the current test
    LaunchedEffect(event) {
        event?.let { event ->
            when (event) {
                is CommonNavigationEvent.NavigateUp -> {
                   // Arguments go in parameter order: testId, the fixed link "study", true for a
                   // chapter test, nulls for the correct count, score and incorrect list, then
                   // testInfo, subjectId and title.
                   goScoreScreen(viewModel.testInformationData.testId, "study", true, null, null,null,
                       viewModel.testInfo, viewModel.testInformationData.subjectId, viewModel.testInformationData.title)
                }
                else -> {}
            }
        }
    }

    // Clearing right after handing the message to the toast means later recompositions see no
    // error, so the same message is not shown again.
    commonUiState.error?.let { errorMessage ->
        SToast(message = errorMessage)
        viewModel.clearError()
    }

    Column(modifier = Modifier.fillMaxWidth()) {
          // A weight of 1f makes the title bar and question area take the height the button row
          // leaves, which keeps the button at the bottom.
          STitleBar(
              modifier = Modifier.weight(1f),
              title = viewModel.testInformationData.title,
              onBackClicked = goSystemBack
          ) {
              Spacer(Modifier.height(6.dp))
              Column {
                  // No card is drawn while the bundle is null; once it is loaded,
                  // currentQuestionNumber must stay inside its range, because it is used directly
                  // as the index.
                  viewModel.chapterTestQuestionsBundle.value?.let { chapterTestQuestionsBundle ->
                      chapterTestQuestionsBundle[viewModel.currentQuestionNumber.value].let { question ->
                          STestCard(
                              index = viewModel.currentQuestionNumber.value,
                              totalQuestions = viewModel.totalQuestions,
                              studyQuestion = question,
                              onOptionClicked = { questionId, userAnswerId, option ->
                                  viewModel.updateContent(
                                      questionId, userAnswerId, option
                                  )
                              },
                              goExplanationScreen = goExplanationScreen,
                              goFullScreenPhoto = goFullScreenPhoto
                          )
                      }
                  }
              }
          }

        Row(
            modifier = Modifier
                .navigationBarsPadding()
                .padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // isNext drives both the label and the click action, so the two stay in step.
            SButton(
                text = if (viewModel.isNext.value) "Next" else "Submit",
                modifier = Modifier.weight(0.5f),
                backgroundColor = MaterialTheme.colorScheme.background,
                isLoading = commonUiState.isPrimaryButtonLoading,
                isEnabled = !commonUiState.isPrimaryButtonDisabled
            ) {
                // Submit only requests the score; the score screen opens later, once the view
                // model emits NavigateUp.
                if (viewModel.isNext.value) viewModel.incrementQuestionNumber() else viewModel.getTestScore()
            }

        }

    }

}
