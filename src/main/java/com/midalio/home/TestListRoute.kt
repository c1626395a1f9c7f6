/*
 * Turns the test list screen into a navigation destination. Tapping a test opens its
 * TestInstruction route and tapping a package opens its Description route, both through
 * defaultNavigate, while back goes up one level.
 */
package com.midalio.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.midalio.home.testlist.TestListScreen
import com.selvario.home.Description
import com.selvario.home.TestInstruction

class TestListRoute(private val navController: NavController) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Remembered with navController as its key, so the callbacks keep their identity across
        // recompositions.
        val onTestClick = remember(navController) {
            { id: String ->
                navController.defaultNavigate(route = TestInstruction(id))
            }
        }
        val onPackageClick = remember(navController) {
            { packageId: String ->
                navController.defaultNavigate(route = Description(packageId))
            }
        }
        // This is passed as goSystemBack, but it calls navigateUp on the controller instead of
        // sending a system back press.
        val onBackClick: () -> Unit = remember(navController) {
            {
                navController.navigateUp()
            }
        }
        TestListScreen(
            goTestInstructionScreen = onTestClick,
            goDescriptionScreen = onPackageClick,
            goSystemBack = onBackClick
        )
    }
}
