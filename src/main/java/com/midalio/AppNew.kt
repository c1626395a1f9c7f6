/*
 * Routes the app's top-level screens from status events emitted by a StatusViewModel. The status
 * flow is collected with lifecycle awareness, and a LaunchedEffect keyed on the latest event
 * navigates to the auth graph, the home graph or security-breach screen (chosen by a security
 * check), or the update screen. The NavHost starts at Splash, declares the standalone screens,
 * adds the auth and home graphs, and applies one set of slide-and-fade transitions to all of them.
 */
package com.midalio

import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.midalio.auth.authGraph
import com.midalio.home.homeGraph
import com.selvario.auth.AuthGraph
import com.selvario.auth.Splash
import com.selvario.common.validator.securityCheck
import com.selvario.home.HomeGraph
import com.selvario.home.SecurityBreach
import com.selvario.home.UpdateAvailable
import com.selvario.status.StatusResponseEvent
import com.selvario.status.StatusViewModel
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun MidaLioNavigationNew(
    mainViewModel: StatusViewModel = koinViewModel(),
) {
    // The same controller is used by the event handler below and passed into both nested graphs.
    val navController = rememberNavController()

    val responseEvent by mainViewModel.status.collectAsStateWithLifecycle()

    // Holds the last event acted on, so recomposition or a re-emitted equal event does not
    // navigate twice; equality follows StatusResponseEvent's own equals.
    var handledNavigation by remember {
        mutableStateOf<StatusResponseEvent?>(null)
    }

    // Navigate once for each new status event
    LaunchedEffect(responseEvent) {
        responseEvent?.let { event ->
            if (event != handledNavigation) {
                when (event) {
                    is StatusResponseEvent.OnGoAuthScreen -> navController.navigate(AuthGraph) {
                        // popUpTo(0) is applied on every route so Back cannot return to Splash or
                        // a previous flow.
                        popUpTo(0)
                    }

                    is StatusResponseEvent.OnGoHomeScreen -> securityCheck { pass ->
                        if (pass)
                            navController.navigate(HomeGraph) {
                                popUpTo(0)
                            }
                        else
                            navController.navigate(SecurityBreach) {
                                popUpTo(0)
                            }
                    }

                    is StatusResponseEvent.OnGoUpdateAvailableScreen -> navController.navigate(
                        UpdateAvailable
                    ) { popUpTo(0) }

                    is StatusResponseEvent.NoInternetConnectionScreen -> Unit
                }
                // Marked handled right after the when, which includes NoInternetConnectionScreen
                // (no navigation) and the home case before its callback has necessarily run.
                handledNavigation = event
            }
        }
    }

    // Forward moves slide in from a quarter width right and out a quarter left; pops mirror this.
    // On a 1080 px screen the new page starts 270 px to the right, sliding over 350 ms while
    // fading over 200 ms.
    NavHost(
        navController = navController,
        startDestination = Splash,
        enterTransition = {
            slideInHorizontally(
                animationSpec = tween(350),
                initialOffsetX = { it / 4 }
            ) + fadeIn(animationSpec = tween(200), initialAlpha = 0f)
        },
        exitTransition = {
            slideOutHorizontally(
                animationSpec = tween(350),
                targetOffsetX = { -it / 4 }
            ) + fadeOut(animationSpec = tween(200), targetAlpha = 0f)
        },
        popEnterTransition = {
            slideInHorizontally(
                animationSpec = tween(350),
                initialOffsetX = { -it / 4 }
            ) + fadeIn(animationSpec = tween(200), initialAlpha = 0f)
        },
        popExitTransition = {
            slideOutHorizontally(
                animationSpec = tween(350),
                targetOffsetX = { it / 4 }
            ) + fadeOut(animationSpec = tween(200), targetAlpha = 0f)
        }
    ) {

        // ✅ Splash
        composable<Splash> {
            // Leaving Splash is driven only by status events handled above, not by this timeout
            // callback.
            SplashScreen(onTimeout = {})
        }

        composable<UpdateAvailable> {
            UpdateAvailableScreen()
        }

        composable<SecurityBreach> { SecurityBreachScreen() }

        // ✅ Auth Flow
        authGraph(navController)

        // ✅ Home Flow
        homeGraph(navController)

    }
}
