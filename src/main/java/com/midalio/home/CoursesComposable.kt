/*
 * Wraps the courses screen in a callable object. Each invocation writes 3 into a shared
 * selected-item state, then draws the screen with the test-list navigation callback.
 */
package com.midalio.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.navigation.NavBackStackEntry

import com.midalio.home.courses.CoursesScreen

class CoursesComposable(
    private val goTestListScreen: (String, String) -> Unit,
    private val selectedItemState: MutableIntState
) {
    /**
     * The state write runs during composition, so it repeats on every recomposition of this
     * destination.
     */
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // Mark item 3 as the selected item
        selectedItemState.intValue = 3
        CoursesScreen(navToTestList = goTestListScreen)
    }

}
