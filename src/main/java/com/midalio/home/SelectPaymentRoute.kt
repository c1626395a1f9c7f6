/*
 * Shows the payment selection screen, passes its outcome back to the screen that opened it, then
 * leaves.
 */
package com.midalio.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.midalio.home.payment.SelectPaymentScreen

class SelectPaymentRoute(private val navController: NavController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        val onPaymentResult: (Boolean?) -> Unit = remember(navController) {
            { isPaymentSuccessed: Boolean? ->
                navController.previousBackStackEntry?.savedStateHandle?.set("paymentResult", isPaymentSuccessed)
                // The result is stored under paymentResult on the previous entry before navigating
                // up, because after navigateUp that entry becomes the current one and
                // previousBackStackEntry would point elsewhere; a null result is stored as null.
                navController.navigateUp()
            }
        }
        SelectPaymentScreen(
            goSystemBack = onPaymentResult
        )
    }
}
