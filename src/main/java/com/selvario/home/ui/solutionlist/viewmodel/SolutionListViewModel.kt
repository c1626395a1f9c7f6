/*
 * Loads the solutions of one test once, keyed by the route's step value, and exposes them as
 * Compose state.
 */
package com.selvario.home.ui.solutionlist.viewmodel

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.selvario.home.SolutionList
import com.selvario.home.repository.ContentRepository
import com.selvario.models.content.StudyQuestionListResponse
import com.selvario.network.apiresult.ResponseStatus
import kotlinx.coroutines.launch

/** The route's test's questions with their answers, the student's choices and the solutions. */
class SolutionListViewModel(contentRepository: ContentRepository, savedStateHandle: SavedStateHandle) : ViewModel() {
    /**
     * Null until the first success. A success with no data becomes an empty list, so null and
     * empty mean different things.
     */
    private val _bundle = mutableStateOf<List<StudyQuestionListResponse>?>(null)
    val chapterTestQuestionsBundle: State<List<StudyQuestionListResponse>?> = _bundle

    init {
        viewModelScope.launch {
            // Only success is handled, so loading and errors leave the state untouched and show
            // nothing.
            contentRepository.getTestSolutions(savedStateHandle.toRoute<SolutionList>().step.orEmpty()).collect {
                (it as? ResponseStatus.Success)?.let { s -> _bundle.value = s.data.data.orEmpty() }
            }
        }
    }
}
