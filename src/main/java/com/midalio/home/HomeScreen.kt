/*
 * Builds the home area as an adaptive navigation scaffold whose tab items come from
 * bottomBarRoutes and whose body is a nested NavHost with its own controller. Clicking an item
 * navigates that controller to the item's route, and the NavHost shows the matching tab content.
 * Outside screens are reached through the callback parameters, which are passed unchanged into
 * each tab's content. Every tab also receives selectedItem, the saved index that decides which
 * item is drawn as selected.
 */
package com.midalio.home

import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.material3.adaptive.currentWindowAdaptiveInfo
import androidx.compose.material3.adaptive.navigationsuite.NavigationSuiteScaffold
import androidx.compose.material3.adaptive.navigationsuite.NavigationSuiteScaffoldDefaults
import androidx.compose.material3.adaptive.navigationsuite.NavigationSuiteType
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.window.core.layout.WindowWidthSizeClass

import com.selvario.home.Books
import com.selvario.home.Contact
import com.selvario.home.Dashboard
import com.selvario.home.Laws
import com.selvario.home.LiveTest
import com.selvario.home.Profile
import com.selvario.home.Store
import com.selvario.home.Study
import com.selvario.home.viewmodel.HomeViewModel

import org.koin.compose.viewmodel.koinViewModel

/**
 * Every callback defaults to a no-op, so a caller passes only the ones it needs; the view model
 * falls back to Koin resolution when none is given.
 */
@Composable
fun HomeScreen(
    goAuthGraph: () -> Unit = { },
    goProfileScreen: () -> Unit = { },
    goCategoryFirstScreen: (String, String) -> Unit = { _, _ -> },
    goSecondScreen: (String, String, String) -> Unit = { _, _, _ -> },
    goVideoScreen: (String, String) -> Unit = { _, _ -> },
    goPDFScreen: (String, String) -> Unit = { _, _ -> },
    goNoticeScreen: (String, String) -> Unit = { _, _ -> },
    goNoticeListScreen: (String) -> Unit = { _ -> },
    goDesktopLoginScreen: () -> Unit = {},
    goPoliciesScreen: (Int) -> Unit = {},
    goTransactionListScreen: () -> Unit = {},
    goCategoryWiseLawsScreen: (String, String) -> Unit = { _, _ -> },
    onBuyClicked: (
        String,
        String,
        String,
        String,
        String,
        String,
        Boolean
    ) -> Unit = { _, _, _, _, _, _, _ -> },
    goTestListScreen: (String, String) -> Unit = { _, _ -> },
    goTestInstructionScreen: (String) -> Unit = {},
    goZoomScreen: (String, String, String, String, String, String) -> Unit = { _, _, _, _, _, _ -> },
    goDescriptionScreen: (String) -> Unit = { _ -> },
    homeViewModel: HomeViewModel = koinViewModel<HomeViewModel>(),
) {

    // This controller drives only the tab NavHost below; it is also handed to the dashboard
    // content so that content can switch tabs itself.
    val bottomNavController = rememberNavController()
    // Saved with rememberSaveable, so the highlighted tab survives configuration changes; 0
    // highlights the first route. The item onClick below navigates but never writes this value, so
    // the highlight changes only when a tab's content updates it.
    val selectedItem = rememberSaveable { mutableIntStateOf(0) }

    val adaptiveInfo = currentWindowAdaptiveInfo()
    // On an expanded window width the items always appear as a drawer; on other widths the library
    // picks from the adaptive info, for example a bottom bar on a compact phone.
    val customNavSuiteType =
        if (adaptiveInfo.windowSizeClass.windowWidthSizeClass == WindowWidthSizeClass.EXPANDED) {
            NavigationSuiteType.NavigationDrawer
        } else {
            NavigationSuiteScaffoldDefaults.calculateFromAdaptiveInfo(adaptiveInfo)
        }

    NavigationSuiteScaffold(
        navigationSuiteItems = {
            bottomBarRoutes.forEachIndexed { index, bottomBarRoute ->
                item(
                    selected = selectedItem.intValue == index,
                    onClick = {
                        bottomNavController.navigate(bottomBarRoute.route)
                        {
                            // Popping back to the graph's start destination before each switch
                            // keeps the back stack from growing with every tab change, and
                            // saveState keeps the state of the tabs that were popped.
                            popUpTo(bottomNavController.graph.findStartDestination().id)
                            {
                                saveState = true
                            }
                            // Reselecting the current tab reuses its entry instead of stacking a
                            // second copy.
                            launchSingleTop = true
                            // Brings back the state that saveState stored when this tab was last
                            // left, so the tab reopens where it was.
                            restoreState = true
                        }
                    },
                    icon = {
                        BottomNavIcon(index, bottomBarRoute, selectedItem)
                    },
                    label = {
                        BottomNavLabel(bottomBarRoute)
                    }
                )
            }
        },
        layoutType = customNavSuiteType
    ) {
        // All four transitions are 50 ms fades, so switching tabs looks almost instant.
        NavHost(
            navController = bottomNavController,
            startDestination = Dashboard,
            enterTransition = { fadeIn(animationSpec = tween(50)) },
            exitTransition = { fadeOut(animationSpec = tween(50)) },
            popEnterTransition = { fadeIn(animationSpec = tween(50)) },
            popExitTransition = { fadeOut(animationSpec = tween(50)) }
        ) {
            // The dashboard gets most of the callbacks and the tab controller, so it can open
            // outside screens and also move between tabs.
            composable<Dashboard> {
                DashboardContent(
                    goAuthGraph,
                    goSecondScreen,
                    goProfileScreen,
                    bottomNavController,
                    goVideoScreen,
                    goNoticeScreen,
                    goPDFScreen,
                    goNoticeListScreen,
                    goDesktopLoginScreen,
                    goTestInstructionScreen,
                    goZoomScreen,
                    goDescriptionScreen,
                    onBuyClicked,
                    goCategoryFirstScreen,
                    selectedItem
                )
            }

            composable<Study> {
                StudyContent(
                    goSecondScreen,
                    selectedItem
                )
            }

            composable<Store> {
                StoreContent(
                    onBuyClicked,
                    goDescriptionScreen,
                    selectedItem
                )
            }

            composable<Books> {
            }

            composable<Laws> {
                LawsContent(selectedItem, goPDFScreen, goCategoryWiseLawsScreen)
            }

            composable<LiveTest> {
                // CoursesComposable returns content that is then invoked with this destination's
                // animated scope and its back stack entry.
                CoursesComposable(goTestListScreen, selectedItem)(this, it)
            }

            composable<Profile> {
                // Like the courses tab, the profile content is built first and then invoked with
                // the scope and back stack entry.
                ProfileComposable(
                    goAuthGraph,
                    goPoliciesScreen,
                    goDesktopLoginScreen,
                    goTransactionListScreen,
                    selectedItem
                )(this, it)
            }

            composable<Contact> {
                ContactContent(selectedItem)
            }

        }
    }
}
