/*
 * Exposes the solution text and the optional media reference carried by the Explanation route.
 */
package com.selvario.home.ui.test.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.navigation.toRoute
import com.selvario.home.Explanation

class ExplanationViewModel(savedStateHandle: SavedStateHandle) : ViewModel() {
    private val route = savedStateHandle.toRoute<Explanation>()
    val solution: String = route.solution
    val media: String? = route.media
}
