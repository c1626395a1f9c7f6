/*
 * Connects the new-category-first screen to navigation: invoke draws NewCategoryFirstScreen, with
 * its back callback calling navigateUp and its forward callback calling defaultNavigate with a
 * NewCategorySecond route.
 */
package com.midalio.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.midalio.home.categories.first.NewCategoryFirstScreen
import com.selvario.home.NewCategorySecond

class NewCategoryFirstDestination(
    private val navController: NavController,
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        NewCategoryFirstScreen(
            goSystemBack = {
                navController.navigateUp()
            },
            goSecondScreen = { courseId, subCourseId, subCourseName ->
                navController.defaultNavigate(
                    NewCategorySecond(
                        courseId = courseId,
                        subCourseId = subCourseId,
                        subCourseName = subCourseName
                    )
                )
            },
        )
    }
}
