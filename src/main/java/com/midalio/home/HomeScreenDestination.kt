/*
 * Turns each navigation request raised by HomeScreen into a NavController call.
 * HomeScreenDestination keeps the controller it is built with, and its composable invoke renders
 * HomeScreen with one lambda per request. Each lambda packs its arguments into a route object and
 * navigates there. The first lambda goes to AuthGraph and removes HomeGraph from the back stack,
 * while every other lambda goes through defaultNavigate.
 */
package com.midalio.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.selvario.auth.AuthGraph
import com.selvario.home.CategoryWiseLaws
import com.selvario.home.Description
import com.selvario.home.DesktopLogin
import com.selvario.home.HomeGraph
import com.selvario.home.NewCategoryFirst
import com.selvario.home.NewCategorySecond
import com.selvario.home.Notice
import com.selvario.home.NoticeList
import com.selvario.home.PDF
import com.selvario.home.Policies
import com.selvario.home.Profile
import com.selvario.home.SelectPayment
import com.selvario.home.TestInstruction
import com.selvario.home.TestList
import com.selvario.home.TransactionList
import com.selvario.home.Video
import com.selvario.home.ZOOMLive

/**
 * The controller is held for the object's lifetime, so every lambda created in invoke navigates on
 * that same controller.
 */
internal class HomeScreenDestination (private val navController: NavController) {

    /**
     * Being an operator, this can be called directly on an instance as instance(scope, entry).
     */
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {

        // The lambdas are passed by position, so their order must match HomeScreen's parameter
        // order; swapping two lambdas of the same shape would still compile but open the wrong
        // screen.
        HomeScreen(
            {
                navController.navigate(AuthGraph) {
                    // Because inclusive is set, HomeGraph itself is popped as well, so Back from
                    // the auth flow cannot return to the home screens.
                    popUpTo(HomeGraph) { inclusive = true }
                }
            },
            {
                // This lambda takes no arguments, so Profile is used directly as the route object,
                // as DesktopLogin and TransactionList are below.
                navController.defaultNavigate(Profile)
            },
            { name, json ->
                navController.defaultNavigate(
                    NewCategoryFirst(
                        name,
                        json
                    )
                )
            },
            { course, subCourseId, subCourseName ->
                navController.defaultNavigate(
                    NewCategorySecond(
                        course,
                        subCourseId,
                        subCourseName
                    )
                )
            },
            { test, request ->
                navController.defaultNavigate(Video(test,request))
            },{ pdfName , url ->
                navController.defaultNavigate(PDF(pdfName,url))
            },
            { title, image ->
                navController.defaultNavigate(Notice(title, image))
            },
            { title ->
                navController.defaultNavigate(NoticeList(title))
            },
            {
                navController.defaultNavigate(DesktopLogin)
            },
            {
                // This lambda has a single parameter, and the implicit it is handed to Policies
                // unchanged.
                navController.defaultNavigate(
                     Policies(it))
            },
            {
                navController.defaultNavigate(TransactionList)
            },
            { id, title ->
                navController.defaultNavigate(
                    CategoryWiseLaws(id, title)
                )
            },
            { idBuy, product, tempPrice, validity, period, description, shouldReturnToActivityResult ->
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
            , { id, name ->
                navController.defaultNavigate(
                    TestList(id, name)
                )
            },{id->
                navController.defaultNavigate(
                    TestInstruction(id)
                )
            },{jwt,meetingNumber,password,userId,email,name->
                navController.defaultNavigate(
                    ZOOMLive(
                        jwt,
                        meetingNumber,
                        password,
                        userId,
                        email,
                        name
                    )
                )
            },{
                // In this last callback, its one value, it, becomes the sole argument of
                // Description.
                navController.defaultNavigate(
                    Description(
                        it
                    )
                )
            }

        )
    }
}
