/*
 * Shows one question of a live test as an STestCardLive card, found by index in the view model's
 * question bundle. Option clicks are sent to viewModel.updateContent, while photo and explanation
 * navigation use the lambdas given to the constructor.
 */
package com.midalio.home.test

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.selvario.components.question.STestCardLive
import com.selvario.home.ui.test.viewmodel.LiveTestViewModel
import com.selvario.models.content.StudyQuestionListResponse

internal class LiveTestQuestionContent(
    private val viewModel: LiveTestViewModel,
    private val goFullScreenPhoto: (photo: String) -> Unit,
    private val goExplanationScreen: (questionId: String, attemptId: String) -> Unit
) {

    @Composable
    fun AnimatedContentScope.Content(questionIndex: Int) {
        // Draws nothing when the bundle is null or the lookup gives null.
        val questionResponse: StudyQuestionListResponse = viewModel.chapterTestQuestionsBundle.value?.get(questionIndex) ?: return
        // True only when the test's duration is null or empty.
        val auto = viewModel.testInformationData.duration.isNullOrEmpty()
        val totalQuestions = viewModel.totalQuestions
        // Keyed on viewModel, so the card keeps the same click callback across recompositions.
        val updateContent = remember(viewModel) { { index: Int, userAnswerId: String, optionIndex: Int -> viewModel.updateContent(index, userAnswerId, optionIndex) } }
        STestCardLive(index = questionIndex, totalQuestions = totalQuestions, shouldRemember = auto, studyQuestion = questionResponse, goFullScreenPhoto = goFullScreenPhoto, goExplanationScreen = goExplanationScreen, onOptionClicked = updateContent)
    }
}
