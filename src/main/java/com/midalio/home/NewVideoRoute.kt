/*
 * Turns the video screen into a navigation destination. When invoked, it builds callbacks that
 * turn screen events into navigation on the held NavController, then renders NewVideoScreen with
 * them. Picking another video swaps the current destination for a new Video route. PDF and
 * description clicks go to their routes through defaultNavigate, and back goes up one level.
 */
package com.midalio.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.midalio.home.video.NewVideoScreen
import com.selvario.home.Description
import com.selvario.home.PDF
import com.selvario.home.Video

class NewVideoRoute(private val navController: NavController) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Each callback is remembered with navController as its key, so recompositions reuse the
        // same lambda instance until the controller changes.
        val onVideoClick = remember(navController) {
            { id: String, video: String ->
                navController.navigate(route = Video(id, video)) {
                    // The new video replaces the current destination; without a route it is simply pushed.
                    popUpTo(navController.currentBackStackEntry?.destination?.route ?: return@navigate) {
                        // With inclusive set, the current entry is removed too, so going back from
                        // the new video skips the video it replaced.
                        inclusive = true
                    }
                }
            }
        }
        val onPdfClick = remember(navController) {
            { pdfName: String, pdfUrl: String ->
                navController.defaultNavigate(route = PDF(pdfName, pdfUrl))
            }
        }
        val onDescriptionClick = remember(navController) {
            { packageId: String ->
                navController.defaultNavigate(route = Description(packageId))
            }
        }
        val onBackClick: () -> Unit = remember(navController) {
            {
                navController.navigateUp()
            }
        }
        NewVideoScreen(
            refreshVideoScreen = onVideoClick,
            goPDFScreen = onPdfClick,
            goDescriptionScreen = onDescriptionClick,
            goSystemBack = onBackClick
        )
    }
}
