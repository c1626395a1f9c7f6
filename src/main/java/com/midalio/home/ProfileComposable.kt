/*
 * Wraps the profile screen in a callable object that holds four navigation callbacks and a shared
 * selected-item state. Each invocation writes 4 into that state, then draws the profile screen and
 * passes the callbacks through.
 */
package com.midalio.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.navigation.NavBackStackEntry

import com.midalio.home.profile.ProfileScreen

/**
 * Composable which contains the profile screen
 */
class ProfileComposable(
    private val goAuthGraph: () -> Unit,
    private val goPoliciesScreen: (Int) -> Unit,
    private val goDesktopLoginScreen: () -> Unit,
    private val goTransactionListScreen: () -> Unit,
    private val selectedItemState: MutableIntState
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // Mark item 4 as the selected item
        selectedItemState.intValue = 4
        // The callbacks are passed by position, so their order must match ProfileScreen's
        // parameter order. Only shouldShowBack is named, and it turns the back control off.
        ProfileScreen(
            goAuthGraph,
            goPoliciesScreen,
            goDesktopLoginScreen,
            goTransactionListScreen,
            shouldShowBack = false
        )
    }
}
