/*
 * Hosts the transaction list screen as a navigation destination and passes only a back callback,
 * which moves up the NavController's back stack.
 */
package com.midalio.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.midalio.home.transaction.TransactionListScreen

internal class TransactionDestination(private val navController: NavController) {
    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        TransactionListScreen(
           goSystemBack = {
               navController.navigateUp()
           }
        )
    }
}
