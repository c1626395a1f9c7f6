/*
 * Hosts the explanation screen inside a navigation graph, turning its back request into upward
 * navigation on the NavController.
 */
package com.midalio.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.midalio.home.test.explanation.ExplanationScreen

internal class ExplanationDestination(private val navController: NavController) {
    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        // The screen gets no arguments here, and its one callback returns to the previous screen
        // through navigateUp.
        ExplanationScreen(
           goSystemBacK = {
               navController.navigateUp()
           }
        )
    }
}
