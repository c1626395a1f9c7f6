/*
 * Renders NewCategorySecondScreen as a navigation destination and wires each of its callbacks to
 * the shared NavController. Four callbacks wrap their string arguments in a route object (PDF,
 * TestInstruction, Description or Video) and hand it to defaultNavigate, while the back callback
 * calls navigateUp.
 */
package com.midalio.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.midalio.home.categories.newsecond.NewCategorySecondScreen
import com.selvario.home.Description
import com.selvario.home.PDF
import com.selvario.home.TestInstruction
import com.selvario.home.Video

/**
 * The controller is the class's only state, and every callback lambda captures this one instance.
 */
internal class HomeNavigationGraphChapters(
    private val navController: NavController
) {
    /**
     * Each lambda reads navController when it fires, so a tap navigates from whatever back stack
     * the controller holds at that moment.
     */
    @Composable
    operator fun invoke(
        animatedScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // The three view models are left to the screen's default values
        NewCategorySecondScreen(
            goPDFScreen = { pdfName: String, pdfUrl: String ->
                navController.defaultNavigate(PDF(pdfName, pdfUrl))
            },
            goTestInstructionScreen = { quizId: String ->
                navController.defaultNavigate(TestInstruction(quizId))
            },
            goDescriptionScreen = { packageId: String ->
                navController.defaultNavigate(Description(packageId))
            },
            goVideoScreen = { id: String, video: String ->
                navController.defaultNavigate(Video(id, video))
            },
            goSystemBack = {
                navController.navigateUp()
            }
        )
    }
}
