/*
 * Turns the live test screen's navigation events into NavController calls and hands them to
 * LiveTestScreen. Each callback is remembered with navController as its key, so recomposition
 * reuses the same lambdas. Finishing a test opens the score route and clears the instruction and
 * test screens from the back stack. Explanation and photo views go on top of the stack, and back
 * goes up one level.
 */
package com.midalio.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.midalio.home.test.LiveTestScreen
import com.selvario.home.Explanation
import com.selvario.home.FullPhoto
import com.selvario.home.TestInstruction
import com.selvario.home.TestScore

internal class LiveTestDestination(private val navController: NavController) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // TestScore is built from positional arguments, so their order must match its constructor:
        // testId, topicId, cases, isSubmitted, totalTime, then the wrapper string.
        val onTestScore = remember(navController) {
            { testId: String,
              cases: String,
              isSubmitted: Boolean,
              totalTime: Int?,
              topicId: String?,
              studyQuestionListResponseWrapper: String?,
              testInstruction: String,
              subjectId: String?,
              topicName: String? ->
                navController.navigate(
                    TestScore(
                        testId,
                        topicId,
                        cases,
                        isSubmitted,
                        totalTime,
                        studyQuestionListResponseWrapper
                    )
                ) {
                    // The finished test should not be reachable again with back
                    popUpTo<TestInstruction> {
                        // Inclusive also pops TestInstruction itself. A stack [A, TestInstruction,
                        // live test] becomes [A, TestScore], so pressing back on the score skips
                        // both screens.
                        inclusive = true
                    }
                }
            }
        }

        val onExplanation =
            remember(navController) { { solution: String, media: String? -> navController.defaultNavigate(Explanation(solution, media)) } }

        val onPhoto = remember(navController) { { id: String -> navController.defaultNavigate(FullPhoto(id)) } }

        // The () -> Unit type makes the lambda discard the Boolean that navigateUp returns.
        val onBack: () -> Unit = remember(navController) { { navController.navigateUp() } }

        LiveTestScreen(
            goScoreScreen = onTestScore,
            goExplanationScreen = onExplanation,
            goFullScreenPhoto = onPhoto,
            goSystemBack = onBack
        )
    }
}
