package com.selvario.common.triggerer

import androidx.compose.runtime.mutableStateOf

/**
 * Asks a list to load again after something it shows has changed elsewhere (a purchase). A screen
 * reloads when its flag turns true, and its view model sets the flag back once reloaded.
 */
object Trigger {
    val shouldRefreshStore = mutableStateOf(false)
    val shouldRefreshStudy = mutableStateOf(false)
    val shouldRefreshHome = mutableStateOf(false)
    val shouldRefreshFirstCategory = mutableStateOf(false)
    val shouldRefreshSecondCategory = mutableStateOf(false)
    val shouldRefreshThirdCategory = mutableStateOf(false)
    val shouldRefreshFourthCategory = mutableStateOf(false)
    val shouldRefreshNewSecondCategory = mutableStateOf(false)
    val shouldRefreshTestScreen = mutableStateOf(false)
    val shouldRefreshVideoPlayingScreen = mutableStateOf(false)
}
