/*
 * Shows the subjective test screen, whose only navigation is going up one level through a callback
 * remembered with navController as its key.
 */
package com.midalio.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.midalio.home.test.SubjectiveTestScreen

internal class SubjectiveTestDestination(private val navController: NavController) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Typed () -> Unit so the Boolean that navigateUp returns is discarded.
        val onBack: () -> Unit = remember(navController) { { navController.navigateUp() } }

        SubjectiveTestScreen(goSystemBack = onBack)
    }

}
