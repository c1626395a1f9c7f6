/*
 * Rebuilds one question from the JSON text that the Solution route carries.
 */
package com.selvario.home.ui.solution.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.navigation.toRoute
import com.selvario.home.Solution
import com.selvario.models.content.StudyQuestionListResponse
import com.selvario.network.di.json

/** One solved question, as the solution list handed it on. */
class SolutionViewModel(savedStateHandle: SavedStateHandle) : ViewModel() {
    /**
     * Missing or malformed JSON falls back to a default StudyQuestionListResponse instead of
     * throwing during construction.
     */
    val studyQuestionResponse: StudyQuestionListResponse =
        runCatching { json.decodeFromString<StudyQuestionListResponse>(savedStateHandle.toRoute<Solution>().solution.orEmpty()) }
            .getOrDefault(StudyQuestionListResponse())
}
