/*
 * Renders a read-only solution view for a study question: a full-width column with a titled bar
 * whose back action calls goSystemBack, and inside the bar's content slot a card built from the
 * view model's studyQuestionResponse. Explanation and photo requests from the card go straight to
 * the navigation lambdas, whose no-op defaults let the screen compose without navigation wired.
 */
package com.midalio.home.solution

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.selvario.components.question.STestCard
import com.selvario.components.titlebar.STitleBar
import com.selvario.home.ui.solution.viewmodel.SolutionViewModel
import org.koin.compose.viewmodel.koinViewModel

/**
 * The view model defaults to one resolved by Koin, so a caller can pass its own instead.
 */
@Composable
fun SolutionScreen(
    viewModel: SolutionViewModel = koinViewModel(),
    goExplanationScreen: (explanation: String, media: String?) -> Unit = { _, _ -> },
    goFullScreenPhoto: (media: String) -> Unit = {},
    goSystemBack: () -> Unit = {}
) {

    Column(
        modifier = Modifier.fillMaxWidth()
    ) {

        // Title Bar
        STitleBar(
            title = "Question Solution",
            onBackClicked = goSystemBack
        ) {
            Spacer(modifier = Modifier.height(6.dp))
            STestCard(
                null,
                null,
                viewModel.studyQuestionResponse,
                { explanation, media ->
                    goExplanationScreen(explanation, media)
                },
                goFullScreenPhoto,
                // Answer selection is not handled on the solution screen
                { _, _, _ -> }
            )
        }
    }

}
