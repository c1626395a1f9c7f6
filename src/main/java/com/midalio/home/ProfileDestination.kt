/*
 * Connects the profile screen to login, policies, desktop login, transactions and back. Login
 * clears the whole home graph from the back stack before opening auth. The other targets are
 * pushed with defaultNavigate on top of the profile.
 */
package com.midalio.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.midalio.home.profile.ProfileScreen
import com.selvario.auth.AuthGraph
import com.selvario.home.DesktopLogin
import com.selvario.home.HomeGraph
import com.selvario.home.Policies
import com.selvario.home.TransactionList

/**
 * Destination body for the profile screen. Every callback is remembered against navController so
 * ProfileScreen receives the same lambda instances on each recomposition.
 */
internal class ProfileDestination(private val navController: NavController) {
    @Composable
    operator fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        val onLoginClick = remember(navController) {
            {
                // Leave the home graph entirely when going to the auth flow
                navController.navigate(AuthGraph) {
                    // inclusive also pops the HomeGraph entry itself, so pressing back from the
                    // auth flow cannot land on this profile screen again.
                    popUpTo(HomeGraph) {
                        inclusive = true
                    }
                }
            }
        }
        // index goes into the Policies route unchanged; no range check is done here.
        val onPoliciesClick = remember(navController) {
            { index: Int -> navController.defaultNavigate(route = Policies(index)) }
        }
        // DesktopLogin and TransactionList take no arguments. With launchSingleTop, a second tap
        // while the target is already on top reuses that entry.
        val onDesktopLoginClick = remember(navController) {
            { navController.defaultNavigate(route = DesktopLogin) }
        }
        val onTransactionClick = remember(navController) {
            { navController.defaultNavigate(route = TransactionList) }
        }
        // The declared () -> Unit type discards navigateUp's Boolean result, which the lambda
        // would otherwise return.
        val onBackClick: () -> Unit = remember(navController) {
            { navController.navigateUp() }
        }
        ProfileScreen(
            goAuthGraph = onLoginClick,
            goPoliciesScreen = onPoliciesClick,
            goDesktopLoginScreen = onDesktopLoginClick,
            goTransactionListScreen = onTransactionClick,
            goSystemBack = onBackClick
        )
    }
}
