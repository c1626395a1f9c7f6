/*
 * Full-screen viewer that loads the image at the view model's url under a title bar with a back
 * action.
 */
package com.midalio.home.fullphoto

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import com.selvario.components.image.SImageViewAsync
import com.selvario.components.titlebar.SSimpleTitleBar
import com.selvario.home.ui.fullphoto.FullPhotoViewModel
import org.koin.compose.viewmodel.koinViewModel

/** A picture at full size. */
@Composable
fun FullPhotoScreen(viewModel: FullPhotoViewModel = koinViewModel(), goSystemBack: () -> Unit) {
    SSimpleTitleBar(title = "Photo", onBackClicked = goSystemBack) {
        Box(Modifier.fillMaxSize().background(Color.Black)) {
            // Fit scales the whole image into the box without cropping and keeps its aspect ratio,
            // so any leftover space shows the black background.
            SImageViewAsync(viewModel.url, Modifier.fillMaxSize(), contentScale = ContentScale.Fit)
        }
    }
}
