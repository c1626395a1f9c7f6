/*
 * Holds the photo address taken from the FullPhoto route, and reads a missing one as an empty
 * string.
 */
package com.selvario.home.ui.fullphoto

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.navigation.toRoute
import com.selvario.home.FullPhoto

class FullPhotoViewModel(savedStateHandle: SavedStateHandle) : ViewModel() {
    val url: String = savedStateHandle.toRoute<FullPhoto>().url.orEmpty()
}
