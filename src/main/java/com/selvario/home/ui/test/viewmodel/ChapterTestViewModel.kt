/*
 * Adds one rule to the shared test session: the primary button stays disabled until the current
 * question has a selected answer. Both moving on and submitting check that flag.
 */
package com.selvario.home.ui.test.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.toRoute
import com.selvario.common.handler.event.CommonNavigationEvent
import com.selvario.home.ChapterTest
import com.selvario.home.repository.ContentRepository
import kotlinx.coroutines.flow.update

/**
 * A practice test: one question at a time, answered before going on (each answer shows its
 * explanation), then submitted for the score.
 */
class ChapterTestViewModel(contentRepository: ContentRepository, savedStateHandle: SavedStateHandle) :
    TestSessionViewModel(contentRepository, savedStateHandle.toRoute<ChapterTest>().testInfo.orEmpty()) {

    init {
        // Starts disabled, since no question has been answered yet.
        uiState.update { it.copy(isPrimaryButtonDisabled = true) }
    }

    private fun blockUntilAnswered() = uiState.update {
        // Also disabled when the bundle or the current question is missing, because the check
        // needs selected to be exactly true.
        it.copy(isPrimaryButtonDisabled = chapterTestQuestionsBundle.value?.getOrNull(currentQuestionNumber.value)?.question?.selected != true)
    }

    override fun updateContent(index: Int, optionId: String, optionIndex: Int) {
        super.updateContent(index, optionId, optionIndex)
        blockUntilAnswered()
    }

    fun incrementQuestionNumber() {
        if (!isNext.value || uiState.value.isPrimaryButtonDisabled) return
        currentQuestionNumber.value += 1
        // Checked again because the new question may still be unanswered.
        blockUntilAnswered()
    }

    fun getTestScore() {
        if (uiState.value.isPrimaryButtonDisabled) return
        submit { navigate(CommonNavigationEvent.NavigateUp) }
    }
}
