/*
 * Wraps PDFScreen for navigation, giving it only a back action that calls navigateUp on the held
 * NavController.
 */
package com.midalio.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.midalio.home.pdf.PDFScreen

class HomePdfComposable(private val navController: NavController) {

    @Composable
    fun invoke(
        animatedContentScope: AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry
    ) {
        val onBackClick: () -> Unit = {
            navController.navigateUp()
        }

        PDFScreen(goSystemBack = onBackClick)
    }
}
