/*
 * Runs the test-taking view models. It covers live tests scored by the server, a timed test ended
 * by its timer, the real Timer, chapter practice tests with re-attempts, and a subjective test
 * answered with a PDF. Tests that depend on the clock swap the ITimer binding in Koin for
 * HandTimer, so time runs out only when the test says so. Test information reaches the view models
 * as JSON encoded from TestInformationData.
 */
package com.selvario.home

import com.midalio.support.await
import com.midalio.support.signInNewStudent
import com.midalio.support.startTestApp
import com.midalio.support.viewModel
import com.midalio.support.waitUntil
import com.selvario.common.handler.event.CommonNavigationEvent
import com.selvario.common.handler.time.ITimer
import com.selvario.common.handler.time.Timer
import com.selvario.home.ui.score.viewmodel.TestScoreViewModel
import com.selvario.home.ui.solutionlist.viewmodel.SolutionListViewModel
import com.selvario.home.ui.test.viewmodel.ChapterTestViewModel
import com.selvario.home.ui.test.viewmodel.LiveTestViewModel
import com.selvario.home.ui.test.viewmodel.SubjectiveViewModel
import com.selvario.home.ui.test.viewmodel.TestInstructionViewModel
import com.selvario.models.content.TestInformationData
import com.selvario.network.di.json
import io.github.vinceglb.filekit.PlatformFile
import java.io.File
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertTrue
import kotlinx.coroutines.flow.MutableStateFlow
import org.koin.core.Koin
import org.koin.dsl.module

class TestJobsTest {
    /** A countdown the test runs out by hand, for the timed test's own rule. */
    private class HandTimer : ITimer {
        /**
         * Starts at 0, and start sets it to the requested seconds. A test can therefore see that
         * the view model began the countdown, and with how many seconds.
         */
        override val remaining = MutableStateFlow(0)
        private var finished = false
        override fun start(seconds: Int) { remaining.value = seconds }
        override fun stop() {}
        override fun isFinished() = finished
        /**
         * Sets finished before zeroing remaining, so anything that reacts to zero already finds
         * isFinished true.
         */
        fun runOut() { finished = true; remaining.value = 0 }
    }

    /**
     * Every override module goes to startTestApp, and then a new student signs in.
     */
    private fun signedIn(vararg overrides: org.koin.core.module.Module): Koin = startTestApp(*overrides).also { it.signInNewStudent() }

    /**
     * Only the id and duration are set; every other field keeps TestInformationData's default.
     */
    private fun info(testId: String, duration: String) = json.encodeToString(TestInformationData(testId = testId, duration = duration))

    @Test
    fun `a live test is scored by the server from the chosen answers, then shows its score and solutions`() {
        val koin = signedIn()
        val test = koin.viewModel<LiveTestViewModel>("testInfo" to info("t-full-1", "10"))
        waitUntil { test.totalQuestions == 3 }
        test.updateContent(0, "q1a", 0)
        test.nextQuestion()
        test.updateContent(1, "q2a", 0)
        // Two of the three questions were answered, so questionGiven reads 2.
        assertEquals(2, test.questionGiven.value)
        test.getTestScore()
        assertEquals(CommonNavigationEvent.NavigateUp, test.responseEvent.await { true })
        // The server scores the two chosen answers as 2 marks out of 6.
        assertEquals(2f to 6f, test.testScore!!.totalMarksObtained to test.testScore!!.totalMarks)

        val score = koin.viewModel<TestScoreViewModel>("testId" to "t-full-1")
        waitUntil { score.scoreResponse.value != null }
        assertEquals(2f, score.scoreResponse.value!!.totalMarksObtained)
        val solutions = koin.viewModel<SolutionListViewModel>("step" to "t-full-1")
        waitUntil { solutions.chapterTestQuestionsBundle.value != null }
        val second = solutions.chapterTestQuestionsBundle.value!![1].question!!
        // The second solution holds the correct answer q2b, while its first option records the
        // student's choice q2a.
        assertEquals("q2b" to "q2a", second.answer to second.options!!.first().userSelectedId)
    }

    @Test
    fun `a timed test submits by itself when its time runs out, and a later result announces its date`() {
        val timer = HandTimer()
        val koin = signedIn(module { single<ITimer> { timer } })
        val test = koin.viewModel<LiveTestViewModel>("testInfo" to info("t-full-2", "1"))
        // A duration of 1 must reach the timer as 60, so the duration is read as minutes.
        waitUntil { timer.remaining.value == 60 }
        test.updateContent(0, "q1a", 0)
        // The test ends without getTestScore being called. Because its result comes later, the
        // future-result dialogue appears.
        timer.runOut()
        waitUntil { test.showFutureResultDialogue.value }
        assertEquals("2026-12-25T06:00:00Z", test.testInformationData.resultDate)
        test.getTestScore()
        // For a result that comes later, getTestScore navigates with NavigateUpDirect instead of
        // NavigateUp.
        assertEquals(CommonNavigationEvent.NavigateUpDirect, test.responseEvent.await { true })
    }

    @Test
    fun `the timer counts down to zero and a stopped one holds`() {
        val timer = Timer()
        timer.start(1)
        assertFalse(timer.isFinished())
        waitUntil { timer.isFinished() }
        assertEquals(0, timer.remaining.value)
        timer.start(5)
        // start clears the finished state for the new countdown.
        assertFalse(timer.isFinished(), "a new countdown starts unfinished")
        timer.stop()
        // Sleeping longer than one second after stop, yet still reading 5, shows that the
        // countdown halted.
        Thread.sleep(1_200)
        assertEquals(5, timer.remaining.value)
    }

    @Test
    fun `a practice test waits for each answer, and a given test offers a re-attempt`() {
        val koin = signedIn()
        val practice = koin.viewModel<ChapterTestViewModel>("testInfo" to info("t-ch-1", ""))
        waitUntil { practice.totalQuestions == 3 }
        assertEquals("q1a", practice.chapterTestQuestionsBundle.value!!.first().question!!.answer, "practice shows its answers")
        practice.incrementQuestionNumber()
        assertEquals(0, practice.currentQuestionNumber.value, "no next before an answer")
        (0..2).forEach { i ->
            practice.updateContent(i, "q${i + 1}b", 1)
            practice.incrementQuestionNumber()
        }
        practice.getTestScore()
        assertEquals(CommonNavigationEvent.NavigateUp, practice.responseEvent.await { true })
        assertEquals(2f, practice.testScore!!.totalMarksObtained)

        val instructions = koin.viewModel<TestInstructionViewModel>("testInfo" to "t-ch-1")
        // Having just given the test, the student is offered a re-attempt once the test's
        // information loads.
        waitUntil { instructions.isReAttempt().value && instructions.testInformationData.title.isNotEmpty() }
        assertEquals("Contracts practice test", instructions.testInformationData.title)
        instructions.hitReattempt()
        waitUntil { !instructions.isReAttempt().value }
        // A new instruction view model created after hitReattempt must report no re-attempt. The
        // pause lets its initial load finish before the value is read.
        assertFalse(koin.viewModel<TestInstructionViewModel>("testInfo" to "t-ch-1").isReAttempt().also { Thread.sleep(300) }.value)
    }

    @Test
    fun `a subjective test shows its question paper and takes an answer PDF`() {
        val koin = signedIn()
        val test = koin.viewModel<SubjectiveViewModel>("testInfo" to info("t-subj-1", "30"))
        waitUntil { test.questionPdf.value != null }
        assertEquals("started", test.testInformation.value.submissionStatus)
        assertNull(test.answerPdf.value)

        // The path is relative to the working directory the tests run in.
        val answer = File("stubs/server/media/notes/sample-note.pdf")
        test.uploadPaper(PlatformFile(answer))
        waitUntil { test.answerPdf.value != null }
        // Uploading moves the submission from started to pending, and the stored answer must equal
        // the uploaded file's bytes.
        assertEquals("pending", test.testInformation.value.submissionStatus)
        assertTrue(test.answerPdf.value!!.contentEquals(answer.readBytes()))
    }
}
