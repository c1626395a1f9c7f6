/*
 * Connects the course description screen to payment, the next category level and back, and feeds
 * it the purchase result that was left in this entry's saved state.
 */
package com.midalio.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.midalio.home.description.DescriptionScreen
import com.selvario.home.NewCategorySecond
import com.selvario.home.SelectPayment

/**
 * Holds only navController, and the graph builds a new instance each time the entry composes, so
 * nothing persists between calls.
 */
internal class DescriptionDestination(private val navController: NavController) {
    /**
     * remove takes the "paymentResult" value out of the saved state, so only the first composition
     * after it is set sees it. Later recompositions call remove again and pass null to
     * isPurchased.
     */
    @Composable
    operator fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Result handed back by the payment screen, if any
        val showPaymentResult =
            backStackEntry.savedStateHandle.remove<Boolean>(
                "paymentResult"
            )
        // The seven values reach SelectPayment in the same positional order they arrive in.
        // Remembering against navController keeps one lambda instance across recompositions.
        val onBuyClick = remember(navController) {
            { idBuy: String, product: String, tempPrice: String, validity: String, period: String, description: String, shouldReturnToActivityResult: Boolean ->
                navController.defaultNavigate(
                    SelectPayment(
                        idBuy,
                        product,
                        tempPrice,
                        validity,
                        period,
                        description,
                        shouldReturnToActivityResult
                    )
                )
            }
        }
        val onCategoryClick = remember(navController) {
            { courseId: String, subCourseId: String, subCourseName: String ->
                navController.defaultNavigate(
                    NewCategorySecond(
                        courseId,
                        subCourseId,
                        subCourseName
                    )
                )
            }
        }
        // The declared type makes the lambda return Unit. Without it, navigateUp's Boolean result
        // would make it () -> Boolean rather than a () -> Unit callback.
        val onBackClick: () -> Unit = remember(navController) {
            { navController.navigateUp() }
        }
        DescriptionScreen(
            isPurchased = showPaymentResult,
            onBuyClicked = onBuyClick,
            goSecondScreen = onCategoryClick,
            goSystemBack = onBackClick
        )
    }
}
