/*
 * Hosts the solution list screen as a navigation destination. Choosing an entry navigates to a
 * Solution route built from its id, and the back callback moves up the stack.
 */
package com.midalio.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.midalio.home.solutionlist.SolutionListScreen
import com.selvario.home.Solution

internal class SolutionListDestination(private val navController: NavController) {
    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        // solutionId is forwarded unchanged into the Solution route.
        SolutionListScreen(
            goSolution = { solutionId ->
                navController.defaultNavigate(Solution(solutionId))
            },
            goSystemBack = {
                navController.navigateUp()
            }
        )
    }
}
