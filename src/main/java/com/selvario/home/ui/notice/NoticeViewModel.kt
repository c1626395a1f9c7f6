/*
 * Exposes the title and image carried by the Notice route, and reads each as an empty string when
 * it is absent.
 */
package com.selvario.home.ui.notice

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.navigation.toRoute
import com.selvario.home.Notice

class NoticeViewModel(savedStateHandle: SavedStateHandle) : ViewModel() {
    private val route = savedStateHandle.toRoute<Notice>()
    val title: String = route.title.orEmpty()
    val image: String = route.image.orEmpty()
}
