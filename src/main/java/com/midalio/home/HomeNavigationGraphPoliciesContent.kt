/*
 * Composes the policies destination, showing PoliciesScreen with a back action that navigates up
 * on the held NavController.
 */
package com.midalio.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.midalio.home.policies.PoliciesScreen

internal class HomeNavigationGraphPoliciesContent(
    private val navController: NavController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Remembered per NavController so the back lambda keeps its identity across
        // recompositions.
        val onBack: () -> Unit = remember(navController) {
            {
                navController.navigateUp()
            }
        }
    
        PoliciesScreen(
            goSystemBack = onBack
        )
    }
}
