/*
 * Extends the shared test session with free navigation, a set of seen questions for the drawer and
 * an optional countdown. The timer starts in onQuestionsLoaded when the duration parses, and
 * reaching zero submits once. getTestScore works in two phases: the first call submits and a later
 * call only leaves, with submitted keeping the two apart.
 */
package com.selvario.home.ui.test.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.selvario.common.handler.event.CommonNavigationEvent
import com.selvario.common.handler.time.ITimer
import com.selvario.home.LiveChapterTest
import com.selvario.home.repository.ContentRepository
import com.selvario.home.ui.test.data.QuestionNumberModel
import kotlinx.coroutines.launch

/**
 * A live (MCQ) test. A timed one counts down its duration (minutes) and submits by itself when the
 * time runs out; the question drawer shows which questions were seen and answered. A result
 * published later is announced with its date instead of the score.
 */
class LiveTestViewModel(
    homeRepository: ContentRepository,
    private val timer: ITimer,
    savedStateHandle: SavedStateHandle
) : TestSessionViewModel(homeRepository, savedStateHandle.toRoute<LiveChapterTest>().testInfo.orEmpty()) {
    /**
     * Question 0 counts as seen from the start, since it is the first one shown.
     */
    private val seen = mutableStateOf(setOf(0))
    /**
     * Capped at the question count, so with no questions the preset entry for 0 does not count as
     * watched.
     */
    val questionWatched: State<Int> = derivedStateOf { seen.value.size.coerceAtMost(totalQuestions) }
    val questionGiven: State<Int> = derivedStateOf { chapterTestQuestionsBundle.value.orEmpty().count { it.question?.selected == true } }
    val listOfQuestionsForSheet: State<List<QuestionNumberModel>?> = derivedStateOf {
        chapterTestQuestionsBundle.value?.mapIndexed { index, item ->
            QuestionNumberModel(index, isAnswered = item.question?.selected == true, isSeen = index in seen.value)
        }
    }
    val isPrevious: State<Boolean> = derivedStateOf { currentQuestionNumber.value > 0 }
    val showConfirmDialogue: MutableState<Boolean> = mutableStateOf(false)
    val showFutureResultDialogue: MutableState<Boolean> = mutableStateOf(false)

    /** The seconds left of a timed test. */
    var currentTime by mutableIntStateOf(0)
        private set
    private var submitted = false
    private var timerStarted = false
    /**
     * Turns the test info's minutes into seconds, for example "30" gives 1800. Text that is not a
     * number gives null, and the test is then untimed.
     */
    private val durationSeconds = testInformationData.duration.toIntOrNull()?.times(60)

    override fun onQuestionsLoaded() {
        // An untimed test never starts the timer, so isFinished stays false.
        val seconds = durationSeconds ?: return
        timerStarted = true
        timer.start(seconds)
        viewModelScope.launch {
            timer.remaining.collect { left ->
                currentTime = left
                // Submits automatically when the count reaches zero, and submitted prevents a
                // second submit after the student has already submitted.
                if (left == 0 && isFinished() && !submitted) getTestScore()
            }
        }
    }

    fun isFinished(): Boolean = timerStarted && timer.isFinished()

    private fun goTo(index: Int) {
        // Out-of-range targets are ignored: previousQuestion on question 0 asks for -1 and nothing
        // changes. Every accepted move marks that question as seen.
        if (index !in 0 until totalQuestions) return
        currentQuestionNumber.value = index
        seen.value = seen.value + index
    }

    fun previousQuestion() = goTo(currentQuestionNumber.value - 1)

    fun nextQuestion() = goTo(currentQuestionNumber.value + 1)

    fun getSpecificQuestion(index: Int) = goTo(index)

    /**
     * Submits the test the first time; once submitted, it goes on to the score, or back with a
     * notice when the result comes out later.
     */
    fun getTestScore() {
        // Second phase: after submission, this closes the dialog and leaves the screen, using
        // NavigateUpDirect when the stored score carries a result date.
        if (submitted) {
            showFutureResultDialogue.value = false
            viewModelScope.launch {
                navigate(if (testScore?.resultDate != null) CommonNavigationEvent.NavigateUpDirect else CommonNavigationEvent.NavigateUp)
            }
            return
        }
        submit { score ->
            submitted = true
            timer.stop()
            showConfirmDialogue.value = false
            if (score.resultDate != null) {
                // The result date is kept in the test info, and a dialog announces it instead of
                // leaving at once.
                testInformationData = testInformationData.copy(resultDate = score.resultDate)
                showFutureResultDialogue.value = true
            } else {
                navigate(CommonNavigationEvent.NavigateUp)
            }
        }
    }

    /**
     * Seconds used, for example 1800 minus 600 left gives 1200, or null for an untimed test.
     */
    override fun timeTaken(): Int? = durationSeconds?.let { it - currentTime }

    /**
     * Stops the countdown together with the view model.
     */
    override fun onCleared() = timer.stop()
}
