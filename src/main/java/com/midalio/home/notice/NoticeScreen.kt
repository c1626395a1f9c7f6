/*
 * Shows a notice inside a title bar whose back action calls goSystemBack: the view model's title
 * comes first, then, only when its image string is non-empty, an image 300 high that passes that
 * string to goFullScreenPhoto when clicked.
 */
package com.midalio.home.notice

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.selvario.components.image.SImageViewAsync
import com.selvario.components.modifiers.clickable.sClickable
import com.selvario.components.text.STextView
import com.selvario.components.titlebar.STitleBar
import com.selvario.home.ui.notice.NoticeViewModel
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun NoticeScreen(
    viewModel: NoticeViewModel = koinViewModel(),
    goFullScreenPhoto: (url: String) -> Unit = {},
    goSystemBack: () -> Unit
) {
    STitleBar(
        title = "Notice",
        onBackClicked = goSystemBack
    ) {
        Column(
            modifier = Modifier.padding(top = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            STextView(viewModel.title)
            Spacer(modifier = Modifier.height(16.dp))
            // An empty image string leaves out the image and its click area.
            if (viewModel.image.isNotEmpty()) {
                SImageViewAsync(
                    url = viewModel.image,
                    modifier = Modifier.sClickable {
                        goFullScreenPhoto(viewModel.image)
                    },
                    height = 300,
                )
            }
        }
    }
}
