/*
 * Hosts the full-screen photo, whose single action is closing, and holds nothing but
 * navController.
 */
package com.midalio.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.midalio.home.fullphoto.FullPhotoScreen

internal class FullPhotoDestination(
    private val navController: NavController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, it: NavBackStackEntry) {
        // The only action is closing. navigateUp returns to the screen that opened the photo.
        FullPhotoScreen { navController.navigateUp() }
    }
}
