/*
 * Connects the instruction screen to its next steps: the chapter, live and subjective tests, the
 * score screen, and back. Each callback is remembered with navController as its key, so
 * recomposition reuses the same lambdas. Only the live test path can remove the instruction screen
 * from the back stack. The other paths put their screen on top of it with defaultNavigate.
 */
package com.midalio.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.midalio.home.test.TestInstructionScreen
import com.selvario.home.ChapterTest
import com.selvario.home.LiveChapterTest
import com.selvario.home.SubjectiveTest
import com.selvario.home.TestInstruction
import com.selvario.home.TestScore

internal class TestInstructionDestination(private val navController: NavController) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        val onChapterTest = remember(navController) {
            { testId: String -> navController.defaultNavigate(ChapterTest(testId)) }
        }

        val onLiveTest = remember(navController) {
            { testId: String, shouldClear: Boolean ->
                // Drop the instruction screen from the back stack when asked to
                if (shouldClear) navController.navigate(LiveChapterTest(testId)) {
                    // With shouldClear, [A, TestInstruction] becomes [A, LiveChapterTest], so back
                    // from the test skips the instructions. Otherwise the stack becomes [A,
                    // TestInstruction, LiveChapterTest].
                    popUpTo<TestInstruction> { inclusive = true }
                } else navController.defaultNavigate(LiveChapterTest(testId))
            }
        }

        // Only three TestScore fields are set, by name, and the rest keep their defaults. The
        // instruction screen stays below the score, so back returns to it.
        val onTestScore = remember(navController) {
            { testId: String, isSubmitted: Boolean, topicId: String? ->
                navController.defaultNavigate(
                    TestScore(
                        testId = testId,
                        topicId = topicId,
                        isSubmit = isSubmitted
                    )
                )
            }
        }

        val onSubjective = remember(navController) {
            { testId: String -> navController.defaultNavigate(SubjectiveTest(testId)) }
        }

        val onBack: () -> Unit = remember(navController) { { navController.navigateUp() } }

        TestInstructionScreen(
            goChapterTestScreen = onChapterTest,
            goLiveTestScreen = onLiveTest,
            goScoreScreen = onTestScore,
            goSubjectiveTestScreen = onSubjective,
            goSystemBack = onBack
        )
    }

}
