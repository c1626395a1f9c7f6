package com.midalio.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.midalio.home.score.TestScoreScreen
import com.selvario.home.SolutionList

/**
 * Connects the test score screen to navigation. A step chosen for solving opens its SolutionList
 * route, and back uses navigateUp.
 */
internal class TestScoreDestination(private val navController: NavController) {
    /**
     * @param backStackEntry : An entry in the back stack created by NavHost.
     * It contains the NavDestination and a ViewModelStore that is scoped to the Navigation Graph destination to which this entry is associated.
     */
    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        // The screen only raises events. Every route change goes through navController, so the
        // screen never refers to the graph.
        TestScoreScreen(
            goSolutionListScreen = { step -> navController.defaultNavigate(SolutionList(step)) },
            goSystemBack = { navController.navigateUp() }
        )
    }
}
