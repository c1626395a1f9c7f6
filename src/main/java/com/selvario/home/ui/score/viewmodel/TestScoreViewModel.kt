/*
 * Fetches the score for the test id in the route once and exposes it as Compose state.
 */
package com.selvario.home.ui.score.viewmodel

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.selvario.home.TestScore
import com.selvario.home.repository.ContentRepository
import com.selvario.models.content.ScoreResponse
import com.selvario.network.apiresult.ResponseStatus
import kotlinx.coroutines.launch

/** The marks the server gave the route's test. */
class TestScoreViewModel(contentRepository: ContentRepository, savedStateHandle: SavedStateHandle) : ViewModel() {
    val testId: String = savedStateHandle.toRoute<TestScore>().testId.orEmpty()
    /**
     * Null until the server answers.
     */
    private val _scoreResponse = mutableStateOf<ScoreResponse?>(null)
    val scoreResponse: State<ScoreResponse?> = _scoreResponse

    init {
        viewModelScope.launch {
            // Only success is handled. Loading and errors are ignored, so scoreResponse stays null
            // and no message appears. This class extends plain ViewModel, so it has no shared
            // uiState.
            contentRepository.getTestScore(testId).collect { (it as? ResponseStatus.Success)?.let { s -> _scoreResponse.value = s.data.data } }
        }
    }
}
