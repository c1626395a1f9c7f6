/*
 * Renders DesktopLoginScreen as a navigation destination whose only callback, the back action,
 * pops the shared NavController with navigateUp.
 */
package com.midalio.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.midalio.home.desktoplogin.DesktopLoginScreen

/**
 * The controller is the class's only state, and every back action goes through it.
 */
internal class HomeNavigationGraphDesktopLogin(
    private val navController: NavController
) {
    @Composable
    operator fun invoke(
        animatedScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // The view model is left to the screen's default value
        DesktopLoginScreen(
            goSystemBack = {
                navController.navigateUp()
            }
        )
    }
}
