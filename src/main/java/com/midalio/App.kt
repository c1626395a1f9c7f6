/*
 * Builds the app's root Compose UI: a theme, a scaffold with a connectivity banner, and a
 * navigation host that starts on a splash destination. One StatusViewModel drives the navigation.
 * Its status flow sends the user to the update, auth or no-internet screen, or starts a security
 * check whose result then routes to home or to the security-breach screen. Auth events from
 * AuthManager are collected into an AuthEventCollector bound to the same nav controller. A
 * push-token listener forwards each new token to the view model.
 */
package com.midalio

import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import astra.composeapp.generated.resources.Res
import astra.composeapp.generated.resources.presentation_logo_vertical
import com.midalio.auth.authGraph
import com.midalio.home.homeGraph
import com.midalio.theme.MidaLioTheme
import com.mmk.kmpnotifier.notification.NotifierManager
import com.selvario.auth.AuthGraph
import com.selvario.auth.NoInternetConnection
import com.selvario.auth.Splash
import com.selvario.components.image.SImageView
import com.selvario.components.internet.ConnectivityStatusView
import com.selvario.home.HomeGraph
import com.selvario.home.SecurityBreach
import com.selvario.home.UpdateAvailable
import com.selvario.network.di.AuthManager
import com.selvario.status.StatusResponseEvent
import com.selvario.status.StatusViewModel
import kotlinx.coroutines.delay
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.ui.tooling.preview.Preview
import org.koin.compose.viewmodel.koinViewModel

@Composable
@Preview
fun App() {
    // The view model is handed down so that the app shell and the navigation read the same
    // instance. Otherwise MidaLioNavigation would resolve its own default.
    val mainViewModel: StatusViewModel = koinViewModel<StatusViewModel>()

    MidaLioTheme {
        AppContent(mainViewModel)
    }
}

@Composable
private fun AppContent(viewModel: StatusViewModel) {
    // Collection is lifecycle-aware, so the banner state only updates while the lifecycle is at
    // least STARTED.
    val connectivityStatus by viewModel.connectivityStatus.collectAsStateWithLifecycle()

    // Keyed on Unit, this runs once each time AppContent enters the composition, not on
    // recomposition; later retries come from the no-internet screen instead.
    LaunchedEffect(Unit) { viewModel.initializeApp() }

    // remember keeps one listener object across recompositions; it is added once and removed when
    // this content leaves the composition.
    val listener = remember {
        object : NotifierManager.Listener {
            override fun onNewToken(token: String) {
                viewModel.sendNewToken(token)
            }
        }
    }
    DisposableEffect(listener) {
        NotifierManager.addListener(listener)
        onDispose { NotifierManager.setListener(null) }
    }

    Scaffold(

        containerColor = MaterialTheme.colorScheme.surfaceContainerHighest
    ) { paddingValues ->
        Box(Modifier, contentAlignment = Alignment.TopStart) {
            // The navigation is placed first so the connectivity view, drawn after it in the Box,
            // overlays the screens at the bottom-start corner.
            MidaLioNavigation(viewModel)
            ConnectivityStatusView(
                connectivityStatus,
                Modifier.align(Alignment.BottomStart)
            )
        }
    }
}

/**
 * The default resolves a view model from Koin only when a caller passes none; AppContent always
 * passes its own.
 */
@Composable
fun MidaLioNavigation(
    mainViewModel: StatusViewModel = koinViewModel<StatusViewModel>()
) {
    val navController = rememberNavController()

    val statusState by mainViewModel.status.collectAsStateWithLifecycle()
    val securityCheckState by mainViewModel.securityCheckState.collectAsStateWithLifecycle()

    // The key is the flow object itself, so collection starts once and lasts while this composable
    // stays composed. It restarts only if AuthManager exposes a different flow.
    LaunchedEffect(AuthManager.authEvent) {
        AuthManager.authEvent.collect(AuthEventCollector(navController))
    }

    // Keyed on the status value, the block reruns only when the value changes. A repeat of the
    // same status does not navigate again.
    LaunchedEffect(statusState) {
        when (statusState) {
            StatusResponseEvent.OnGoUpdateAvailableScreen -> navController.navigateToUpdate()
            StatusResponseEvent.OnGoAuthScreen -> navController.navigateToAuth()
            // Home is not opened here; the security check must pass first, and its result is
            // handled by the effect below.
            StatusResponseEvent.OnGoHomeScreen -> {
                mainViewModel.startSecurityCheck()
            }

            StatusResponseEvent.NoInternetConnectionScreen -> {
                navController.navigateToStatusError()
            }

            else -> Unit
        }
    }

    // Null means no check result is available yet, so nothing happens until Granted or Denied
    // arrives.
    LaunchedEffect(securityCheckState) {
        when (securityCheckState) {
            SecurityCheckResult.Granted -> navController.navigateToHome()
            SecurityCheckResult.Denied -> navController.navigateToSecurityBreach()
            null -> Unit
        }
    }

    // Forward navigation slides the new screen in from a quarter width to the right and pushes the
    // old one a quarter left; pop reverses both directions. With a 400 px wide screen, the
    // entering screen starts at x = 100. Slides take 350 ms and fades 200 ms.
    NavHost(
        navController = navController,
        startDestination = Splash,
        enterTransition = {
            slideInHorizontally(animationSpec = tween(350)) { it / 4 } + fadeIn(
                animationSpec = tween(200),
                initialAlpha = 0f
            )
        },
        exitTransition = {
            slideOutHorizontally(animationSpec = tween(350)) { -it / 4 } + fadeOut(
                animationSpec = tween(200),
                targetAlpha = 0f
            )
        },
        popEnterTransition = {
            slideInHorizontally(animationSpec = tween(350)) { -it / 4 } + fadeIn(
                animationSpec = tween(200),
                initialAlpha = 0f
            )
        },
        popExitTransition = {
            slideOutHorizontally(animationSpec = tween(350)) { it / 4 } + fadeOut(
                animationSpec = tween(200),
                targetAlpha = 0f
            )
        }
    ) {
        composable<NoInternetConnection> {
            // Retry reruns initializeApp; the resulting status then drives navigation through the
            // status effect above.
            NoInternetScreen { mainViewModel.initializeApp() }
        }

        composable<Splash> {
            // If no status-driven navigation happens within the timeout, the splash hands over to
            // the no-internet screen.
            SplashScreen(
                onTimeout = { navController.navigateToStatusError() }
            )
        }

        composable<UpdateAvailable> {
            UpdateAvailableScreen()
        }

        composable<SecurityBreach> {
            SecurityBreachScreen()
        }

        authGraph(navController)
        homeGraph(navController)
    }
}

@Composable
internal fun SplashScreen(
    onTimeout: () -> Unit
) {
    // Being saveable, the flag survives recreation. If it was already true, the second effect
    // fires onTimeout right away.
    var showTimeout by rememberSaveable { mutableStateOf(false) }

    // After a minute on the splash screen, hand over to onTimeout.
    LaunchedEffect(Unit) {
        delay(60_000)
        showTimeout = true
    }

    if (showTimeout) {
        // Calling onTimeout inside an effect makes navigation a one-time side effect rather than
        // something repeated on every recomposition while the flag is true.
        LaunchedEffect(Unit) {
            onTimeout()
        }
    }

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        SImageView(
            painter = painterResource(Res.drawable.presentation_logo_vertical),
            modifier = Modifier.width(200.dp),
            contentScale = ContentScale.Fit
        )
    }
}

/**
 * Popping up to Splash inclusively removes the splash and anything above it, so Back from the new
 * destination does not return to the splash. Every helper below uses the same rule.
 */
private fun NavController.navigateToAuth() {
    navigate(AuthGraph) {
        popUpTo(Splash) { inclusive = true }
    }
}

private fun NavController.navigateToStatusError() {
    navigate(NoInternetConnection) {
        popUpTo(Splash) { inclusive = true }
    }
}

private fun NavController.navigateToHome() {
    navigate(HomeGraph) {
        popUpTo(Splash) { inclusive = true }
    }
}

private fun NavController.navigateToUpdate() {
    navigate(UpdateAvailable) { popUpTo(Splash) { inclusive = true } }
}

private fun NavController.navigateToSecurityBreach() {
    navigate(SecurityBreach) { popUpTo(Splash) { inclusive = true } }
}
