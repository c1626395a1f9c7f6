/*
 * Shows the category-wise laws screen as a navigation destination and connects its PDF and back
 * actions to the given NavController. Both callbacks are remembered per controller, so
 * recomposition hands the screen the same lambda instances.
 */
package com.midalio.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.midalio.home.lawscategory.CategoryWiseLawsScreen
import com.selvario.home.PDF

internal class CategoryWiseLawsDestination(private val navController: NavController) {
    @Composable
    operator fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Keyed on navController, so a new lambda is built only when the controller changes; a
        // tapped PDF's name and URL become a PDF route passed to defaultNavigate.
        val onPdfClick = remember(navController) {
            { pdfName: String, pdfUrl: String ->
                navController.defaultNavigate(
                    route = PDF(
                        pdfName,
                        pdfUrl
                    )
                )
            }
        }
        // The explicit () -> Unit type lets this lambda match goSystemBack even though navigateUp
        // returns a Boolean, which is discarded.
        val onBackClick: () -> Unit = remember(navController) {
            { navController.navigateUp() }
        }
        CategoryWiseLawsScreen(
            goPDFScreen = onPdfClick,
            goSystemBack = onBackClick
        )
    }
}
