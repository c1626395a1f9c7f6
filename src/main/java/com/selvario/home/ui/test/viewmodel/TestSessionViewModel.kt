/*
 * Drives one sitting of a test over a list of questions held in Compose state. Construction parses
 * the route's test and loads its questions, mirroring the loading flag into uiState and calling
 * the onQuestionsLoaded hook after each successful load. Choosing an option rebuilds the list
 * through choose. submit turns the list into answers with answersOf, sends them, and stores the
 * score before passing it to the subclass callback. Subclasses build the flow around this through
 * the hook, timeTaken and the callback.
 */
package com.selvario.home.ui.test.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import com.selvario.common.handler.uistate.CommonViewModel
import com.selvario.home.repository.ContentRepository
import com.selvario.models.content.Answer
import com.selvario.models.content.ScoreResponse
import com.selvario.models.content.StudyQuestionListResponse
import com.selvario.models.content.SubmitTestRequest
import com.selvario.models.content.TestInformationData
import com.selvario.network.apiresult.ResponseStatus
import com.selvario.network.di.json
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** The answers to send: each answered question's chosen option. */
internal fun answersOf(questions: List<StudyQuestionListResponse>): List<Answer> = questions.mapNotNull { item ->
    val question = item.question ?: return@mapNotNull null
    // choose writes the same picked id onto every option, so the first option carrying one gives
    // the answer; questions with no pick, no options or no question are left out.
    val chosen = question.options?.firstOrNull { it.userSelectedId != null }?.userSelectedId ?: return@mapNotNull null
    // The outer id wins over the question's own: outer q1 with every option marked o2 gives
    // Answer(q1, o2); with neither id the question is dropped.
    Answer(item.id ?: question.id ?: return@mapNotNull null, chosen)
}

/** [questions] with option [optionId] chosen for question [index]. */
internal fun choose(questions: List<StudyQuestionListResponse>, index: Int, optionId: String): List<StudyQuestionListResponse> =
    questions.mapIndexed { i, item ->
        if (i != index) item else item.copy(
            question = item.question?.copy(selected = true, options = item.question.options?.map { it.copy(userSelectedId = optionId) })
        )
    }

/**
 * One sitting of a test: its questions, one shown at a time, the options chosen, and the submission
 * that the server scores. The route brings the test as JSON ([testInfo]).
 */
abstract class TestSessionViewModel(
    protected val contentRepository: ContentRepository,
    val testInfo: String
) : CommonViewModel() {
    /**
     * Same fallback as the instruction screen: a string that is not a test's JSON is used as the
     * test id.
     */
    var testInformationData by mutableStateOf(runCatching { json.decodeFromString<TestInformationData>(testInfo) }.getOrElse { TestInformationData(testId = testInfo) })
        protected set

    /**
     * Null until the first successful load, then the list, possibly empty.
     */
    private val _bundle = mutableStateOf<List<StudyQuestionListResponse>?>(null)
    val chapterTestQuestionsBundle: State<List<StudyQuestionListResponse>?> = _bundle
    /**
     * Zero-based index of the shown question, moved by the screens.
     */
    val currentQuestionNumber: MutableState<Int> = mutableStateOf(0)
    /**
     * Zero while nothing is loaded.
     */
    val totalQuestions: Int get() = _bundle.value?.size ?: 0
    /**
     * With 5 questions, index 3 gives 3 < 4, true, and index 4 gives false; it recomputes when
     * either the index or the list changes.
     */
    val isNext: State<Boolean> = derivedStateOf { currentQuestionNumber.value < totalQuestions - 1 }

    /** The marks, once submitted. */
    var testScore by mutableStateOf<ScoreResponse?>(null)
        private set

    init {
        viewModelScope.launch {
            // Each emission sets the loading flag, so it clears on success and on error alike.
            contentRepository.getTestQuestions(testInformationData.testId).collect { result ->
                uiState.update { it.copy(isUiLoading = result is ResponseStatus.Loading) }
                when (result) {
                    is ResponseStatus.Success -> {
                        // A null payload becomes an empty list, so the hook always sees a non-null
                        // list.
                        _bundle.value = result.data.data.orEmpty()
                        onQuestionsLoaded()
                    }
                    is ResponseStatus.Error -> showError(result.message)
                    is ResponseStatus.Loading -> Unit
                }
            }
        }
    }

    /**
     * Called after every successful load, once the list is in place.
     */
    protected open fun onQuestionsLoaded() {}

    /** Chooses option [optionId] for question [index]. */
    open fun updateContent(index: Int, optionId: String, optionIndex: Int) {
        // Assigns a new list rather than changing items in place, so Compose readers of the bundle
        // see the change.
        _bundle.value = choose(_bundle.value.orEmpty(), index, optionId)
    }

    /** Sends the chosen options once; [onScored] gets the server's answer. */
    protected fun submit(onScored: suspend (ScoreResponse) -> Unit) {
        // Returns without sending while uiState marks the primary button as loading.
        if (uiState.value.isPrimaryButtonLoading) return
        // The answers are taken now, so picks made after this call are not sent.
        val request = SubmitTestRequest(testInformationData.testId, answersOf(_bundle.value.orEmpty()), timeTaken())
        viewModelScope.launch {
            contentRepository.submitTest(request).collect { result ->
                result.onPrimary { response ->
                    val score = response.data ?: ScoreResponse()
                    // A missing payload becomes an empty score, so the callback always gets a
                    // value; testScore is set before the callback runs.
                    testScore = score
                    onScored(score)
                }
            }
        }
    }

    /**
     * Null by default, and the request carries it as the time taken; subclasses override it.
     */
    protected open fun timeTaken(): Int? = null
}
