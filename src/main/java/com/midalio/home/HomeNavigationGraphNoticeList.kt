/*
 * Renders NoticeListScreen as a navigation destination. A selected notice's title and image
 * strings become a Notice route passed to defaultNavigate, and the back action maps to navigateUp
 * on the shared NavController.
 */
package com.midalio.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.midalio.home.noticelist.NoticeListScreen
import com.selvario.home.Notice

internal class HomeNavigationGraphNoticeList(
    private val navController: NavController
) {
    /**
     * Title and image reach Notice in the order the screen supplies them.
     */
    @Composable
    operator fun invoke(
        animatedScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // The view model is left to the screen's default value
        NoticeListScreen(
            goNoticeScreen = { title: String, image: String ->
                navController.defaultNavigate(Notice(title, image))
            },
            goSystemBack = {
                navController.navigateUp()
            }
        )
    }
}
