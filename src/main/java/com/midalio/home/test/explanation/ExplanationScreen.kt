/*
 * Shows a titled screen with a back action: an optional image from the view model's media, then
 * its solution as rich text.
 */
package com.midalio.home.test.explanation

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.selvario.components.image.SImageViewAsync
import com.selvario.components.text.SRichText
import com.selvario.components.titlebar.STitleBar
import com.selvario.home.ui.test.viewmodel.ExplanationViewModel
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun ExplanationScreen(viewModel: ExplanationViewModel = koinViewModel(), goSystemBacK: ()->Unit){
    STitleBar(
        title = "Explanation",
        onBackClicked = goSystemBacK
    ) {
        // Null or empty media skips both the image and its 24 dp gap, so the text sits right under
        // the title bar.
        if (viewModel.media?.isNotEmpty()==true){
            SImageViewAsync(viewModel.media)
            Spacer(modifier = Modifier.height(24.dp))
        }
        SRichText(content = viewModel.solution)
    }
}
