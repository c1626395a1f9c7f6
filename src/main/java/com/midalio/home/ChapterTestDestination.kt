/*
 * Connects the chapter test screen's four actions to navigation. The explanation and the full-size
 * photo are pushed with defaultNavigate, the score replaces both the test and its instructions,
 * and back goes up one step. The class keeps no state of its own beyond the shared navController.
 */
package com.midalio.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.midalio.home.test.ChapterTestScreen
import com.selvario.home.Explanation
import com.selvario.home.FullPhoto
import com.selvario.home.TestInstruction
import com.selvario.home.TestScore

/**
 * Destination body for the chapter test. It holds the NavController so each callback can leave
 * this screen.
 */
internal class ChapterTestDestination(
    private val navController: NavController
) {
    /**
     * The TestScore arguments are positional and reordered: topicId, fifth in the callback, goes
     * second right after chapterId, and questionCases moves to third.
     */
    @Composable
    operator fun invoke(scope: AnimatedContentScope, it: NavBackStackEntry) {
        // Submitting pops TestInstruction inclusively before showing TestScore, so back from the
        // score skips both this test and its instructions. The last three submit values are
        // ignored.
        ChapterTestScreen(
            goExplanationScreen = { questionSolution, questionMedia ->
                navController.defaultNavigate(Explanation(questionSolution, questionMedia))
            },
            goScoreScreen = { chapterId, questionCases, isSubmitted, timeTaken, topicId, studyQuestion, _, _, _ ->
                navController.navigate(
                    TestScore(
                        chapterId,
                        topicId,
                        questionCases,
                        isSubmitted,
                        timeTaken,
                        studyQuestion
                    )
                ) { popUpTo<TestInstruction> { inclusive = true } }
            },

            goFullScreenPhoto = { url ->
                navController.defaultNavigate(FullPhoto(url))
            }
        ) {
            // The trailing lambda is the back action.
            navController.navigateUp()
        }
    }
}
