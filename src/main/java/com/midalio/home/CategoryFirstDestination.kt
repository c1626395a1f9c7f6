/*
 * Connects the first category screen's navigation callbacks to a NavController, so each callback
 * turns its arguments into a destination object and passes it to defaultNavigate. An instance is
 * called like a composable, with the animation scope and back stack entry.
 */
package com.midalio.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.midalio.home.categories.first.CategoryFirstScreen
import com.selvario.home.Description
import com.selvario.home.NewCategorySecond
import com.selvario.home.PDF
import com.selvario.home.TestInstruction
import com.selvario.home.Video

/**
 * Every callback navigates with this one controller, so all screens opened from here join its back
 * stack.
 */
internal class CategoryFirstDestination(
    private val navController: NavController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, it: NavBackStackEntry) {
        // The trailing lambda fills the screen's last callback parameter.
        CategoryFirstScreen(
            goSecondScreen = { courseId, subCourseId, subCourseName ->
                navController.defaultNavigate(
                    NewCategorySecond(courseId, subCourseId, subCourseName)
                )
            },
            goPDFScreen = { pdfName, pdfUrl ->
                navController.defaultNavigate(PDF(pdfName, pdfUrl))
            },
            goTestInstructionScreen = { packageId ->
                navController.defaultNavigate(TestInstruction(packageId))
            },
            goDescriptionScreen = { packageId ->
                navController.defaultNavigate(Description(packageId))
            },
            goVideoScreen = { id, video ->
                navController.defaultNavigate(Video(id, video))
            }
        ) {
            // This lambda moves up from the current destination rather than opening a new one.
            navController.navigateUp()
        }
    }
}
