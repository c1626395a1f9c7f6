/*
 * Builds the nested authentication navigation graph, which opens on the login screen, and turns
 * each screen's callbacks into navigation calls. From login the user goes to OTP verification or
 * straight home. OTP verification leads on to registration, password change or home. Every exit to
 * home pops the whole auth graph first, so pressing back cannot reopen it. Forward steps within
 * the flow use defaultNavigate.
 */
package com.midalio.auth

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.navigation
import com.midalio.auth.createpassword.CreatePasswordScreen
import com.midalio.auth.login.LoginScreen
import com.midalio.auth.otp.OTPScreen
import com.midalio.auth.register.RegisterScreen
import com.selvario.auth.AuthGraph
import com.selvario.auth.ChangePassword
import com.selvario.auth.Login
import com.selvario.auth.OTPVerify
import com.selvario.auth.Register
import com.selvario.home.HomeGraph

fun NavGraphBuilder.authGraph(navController: NavController){
    navigation<AuthGraph>(
        startDestination = Login
    ){
        composable<Login> {
            LoginScreen(
                goOTPScreen = { phone, isFromResetPassword ->
                    navController.defaultNavigate(route = OTPVerify(phone, isFromResetPassword = isFromResetPassword))
                },
                goHomeScreen = { navController.navigate(HomeGraph){
                    // inclusive = true removes the AuthGraph entry itself along with every screen
                    // above it, leaving home as the only remaining entry from this flow.
                    popUpTo(AuthGraph){inclusive = true}
                } },
            )
        }
        composable<OTPVerify> {
            OTPScreen(
                goRegisterScreen = { phoneNumber, otp ->
                    navController.defaultNavigate(Register(phoneNumber, otp))
                },
                goHomeScreen = { navController.navigate(HomeGraph){
                    popUpTo(AuthGraph){inclusive = true}
                } },

                goCreatePasswordScreen = { dial, phone, otp ->
                    navController.defaultNavigate(ChangePassword(dial, phone, otp))
                },
                goSystemBack = {
                    navController.popBackStack()
                }
            )
        }
        composable<ChangePassword> {
            CreatePasswordScreen(goSystemBack = {
                navController.popBackStack()
            }, goAuthGraph = {
                navController.navigate(AuthGraph){
                    // Popping AuthGraph inclusively and then navigating to it rebuilds the graph
                    // from its start destination, so the user lands on a fresh login screen with
                    // no OTP or password entries behind it.
                    popUpTo(AuthGraph){inclusive = true}
                }
            })
        }
        composable<Register> {
            RegisterScreen(
                goHomeScreen = {
                    navController.navigate(HomeGraph){
                        popUpTo(AuthGraph){inclusive = true}
                    }
                },
                goSystemBack = {
                    navController.navigateUp()
                }
            )
        }
    }
}

/**
 * launchSingleTop stops a duplicate entry when the route is already on top of the stack, and
 * restoreState brings back any state saved for that destination.
 */
fun <T: Any> NavController.defaultNavigate(route: T){
    navigate(route){
        launchSingleTop = true
        restoreState = true
    }
}
