/*
 * Hosts the notice screen as a navigation destination and maps its two callbacks onto
 * NavController calls: opening a full-screen photo route, or moving up the back stack.
 */
package com.midalio.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.midalio.home.notice.NoticeScreen
import com.selvario.home.FullPhoto

internal class NoticeDestination(private val navController: NavController) {
    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        // The photo callback's argument is wrapped unchanged in a FullPhoto route.
        NoticeScreen(
            goFullScreenPhoto = {
                navController.defaultNavigate(FullPhoto(it))
            },
            goSystemBack = {
                navController.navigateUp()
            }
        )
    }
}
