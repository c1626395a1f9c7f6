package com.midalio

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import kotlin.jvm.functions.Function4

// Shared composable lambdas used as navigation destination contents.
@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$AppNewKt` {
  /**
   * Each value is built once and reused, so these destinations add no new lambda on recomposition.
   * The cast exposes the Composer and Int arguments that composable calls carry; the scope and
   * back stack entry are ignored.
   */
  internal val `lambda$-1491034787`: Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> =
    composableLambdaInstance(-1491034787, false, @Composable { _: AnimatedContentScope, _: NavBackStackEntry ->
      LeaderboardScreen(onNavigateToProfile = { })
    }) as Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit>

  internal val `lambda$288591238`: Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> =
    composableLambdaInstance(288591238, false, @Composable { _: AnimatedContentScope, _: NavBackStackEntry ->
      ChatListScreen(onChatClick = {
      })
    }) as Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit>

  /**
   * The view model is looked up in the current back stack entry, so CombatViewModel lasts as long
   * as this destination stays on the stack.
   */
  internal val `lambda$1368133285`: Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> =
    composableLambdaInstance(1368133285, false, @Composable { _: AnimatedContentScope, _: NavBackStackEntry ->
      CombatScreen(
        onExit = {  },
        viewModel = viewModel<CombatViewModel>()
      )
    }) as Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit>
}
