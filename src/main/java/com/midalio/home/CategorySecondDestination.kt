/*
 * Connects the category-second screen to navigation: the class holds a NavController, and its
 * composable invoke draws CategorySecondScreen with one lambda per exit. Each forward lambda packs
 * the screen's values into a route object and passes it to defaultNavigate, while the back lambda
 * calls navigateUp.
 */
package com.midalio.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.midalio.home.categories.second.CategorySecondScreen
import com.selvario.home.CategoryThird
import com.selvario.home.Description
import com.selvario.home.PDF
import com.selvario.home.TestInstruction
import com.selvario.home.Video

class CategorySecondDestination(
    private val navController: NavController,
) {
    /**
     * As an operator invoke, an instance is called like a composable function, e.g.
     * destination(scope, entry).
     */
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        CategorySecondScreen(
            goPDFScreen = { pdfName, pdfUrl ->
                navController.defaultNavigate(
                    PDF(pdfName, pdfUrl)
                )
            },
            goTestInstructionScreen = { testInfo ->
                navController.defaultNavigate(
                    TestInstruction(testInfo)
                )
            },
            goDescriptionScreen = {
                navController.defaultNavigate(
                    Description(it)
                )
            },
            goThirdScreen = { courseId, subCourseId, subjectId, subCourseName ->
                navController.defaultNavigate(
                    CategoryThird(
                        courseId = courseId,
                        subCourseId = subCourseId,
                        subjectId = subjectId,
                        subCourseName = subCourseName
                    )
                )
            },
            goVideoScreen = { id, video ->
                // Only the first two arguments are given; the rest keep their defaults.
                navController.defaultNavigate(
                    Video(id, video)
                )
            },
            goSystemBack = {
                navController.navigateUp()
            }
        )
    }
}
