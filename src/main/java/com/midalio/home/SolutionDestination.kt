/*
 * Hosts the solution screen as a navigation destination and maps its three callbacks onto the
 * NavController: the explanation route, the full-screen photo route, or moving back up.
 */
package com.midalio.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.midalio.home.solution.SolutionScreen
import com.selvario.home.Explanation
import com.selvario.home.FullPhoto

internal class SolutionDestination(private val navController: NavController) {
    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        // The two values from the explanation callback pass into the Explanation route in the
        // order the screen supplies them.
        SolutionScreen(
            goExplanationScreen = { solutionDetailId, currentExplanationUrl ->
                navController.defaultNavigate(Explanation(solutionDetailId, currentExplanationUrl))
            },
            goFullScreenPhoto = {
                navController.defaultNavigate(FullPhoto(it))
            },
            goSystemBack = {
                navController.navigateUp()
            }
        )
    }
}
