// Interim home graph while the home part (com.midalio.home) is left out of the build: it registers
// the Home route alone, so that a signed-in start lands somewhere. Deleted when the home graph comes in.
package com.midalio.home

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.navigation
import com.selvario.components.text.STextView
import com.selvario.home.Home
import com.selvario.home.HomeGraph

fun NavGraphBuilder.homeGraph(@Suppress("UNUSED_PARAMETER") navController: NavController) {
    navigation<HomeGraph>(startDestination = Home) {
        composable<Home> { PendingHome() }
    }
}

@Composable
private fun PendingHome() {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { STextView("Home") }
}
