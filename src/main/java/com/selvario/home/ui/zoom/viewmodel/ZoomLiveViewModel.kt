/*
 * Hands the screen the live class decoded from the navigation route.
 */
package com.selvario.home.ui.zoom.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.navigation.toRoute
import com.selvario.home.ZOOMLive

/** The live class being joined, as the dashboard handed it on. */
class ZoomLiveViewModel(savedStateHandle: SavedStateHandle) : ViewModel() {
    /**
     * Decoded once, at construction.
     */
    val zoom: ZOOMLive = savedStateHandle.toRoute<ZOOMLive>()
}
