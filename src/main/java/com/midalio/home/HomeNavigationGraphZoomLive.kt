/*
 * Renders ZoomLiveScreen as a navigation destination whose single callback, the back action, pops
 * the shared NavController with navigateUp.
 */
package com.midalio.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.midalio.home.zoom.ZoomLiveScreen

/**
 * The back lambda captures this controller, which is the class's only state.
 */
internal class HomeNavigationGraphZoomLive(
    private val navController: NavController
) {
    @Composable
    operator fun invoke(
        animatedScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // The view model is left to the screen's default value
        ZoomLiveScreen(
            goSystemBack = {
                navController.navigateUp()
            }
        )
    }
}
