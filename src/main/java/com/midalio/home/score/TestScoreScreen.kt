/*
 * Shows the result of a finished test, with navigation back and to the solution list. Each time
 * the obtained marks in viewModel.scoreResponse change, an effect divides them by the total marks
 * and picks one of three title and subtitle pairs. Those pairs are held in local Compose state,
 * which the text views below read. The score card reads the response itself, and the "See
 * Solutions" button hands viewModel.testId to the navigation callback.
 */
package com.midalio.home.score

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.selvario.components.button.SButton
import com.selvario.components.card.SCard
import com.selvario.components.text.STextView
import com.selvario.components.titlebar.STitleBar
import com.selvario.home.ui.score.viewmodel.TestScoreViewModel
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun TestScoreScreen(
    viewModel: TestScoreViewModel = koinViewModel(),
    goSolutionListScreen: (testId: String) -> Unit = {},
    goSystemBack: () -> Unit = {},

) {


    // Both texts start empty and are kept across recompositions, so the lines under the card stay
    // blank until the effect assigns them.
    var textResultTitle by remember { mutableStateOf("") }
    var subTextResult by remember { mutableStateOf("") }

    // Recompute the result message whenever the obtained marks change
    val scoredobtainedKey = viewModel.scoreResponse.value?.totalMarksObtained

    // The effect runs again only when the obtained marks change; a change to totalMarks alone does
    // not restart it.
    LaunchedEffect(scoredobtainedKey) {
        // The ratio is obtained divided by total; if totalMarks is null, the ratio falls back to
        // 0f.
        val percentage: Float = viewModel.scoreResponse.value
            ?.totalMarks
            ?.let { dividend ->
                viewModel.scoreResponse.value
                    ?.totalMarksObtained
                    ?.div(dividend)
            }
            ?: 0f

        // With no obtained marks, the texts are left as they are, so a missing response keeps them
        // blank.
        if (viewModel.scoreResponse.value?.totalMarksObtained != null) {
            // For example, 40 of 50 gives 0.8, which reaches this branch because the bound is
            // inclusive.
            if (percentage >= 0.8f) {
                textResultTitle = "Congratulations!"
                subTextResult = "Yay! You Did it. Great Job!"

            } else {
                // For example, 30 of 50 gives 0.6, which lands here.
                if (percentage >= 0.5f) {
                    textResultTitle = "Great Job!"
                    subTextResult = "You can do even better next time!"

                } else {
                    // Ratios below 0.5 land here, such as 20 of 50 giving 0.4, and so does the 0f
                    // fallback when the total is null but obtained marks exist.
                    textResultTitle = "Good effort!"
                    subTextResult = "Now, challenge yourself to do even better next time!"

                }

            }
        }
    }



    // The title bar takes weight 1f, so it fills the leftover height and keeps the button pinned
    // below it.
    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        // Title row
        STitleBar(
            modifier = Modifier.weight(1f),
            title = "Test Score",
            onBackClicked = goSystemBack,
        ) {
            Spacer(Modifier.height(16.dp))
            SCard(
                modifier = Modifier
                    .padding(32.dp)
                    .align(Alignment.CenterHorizontally),
                shape = CircleShape,
                backgroundColor = Color(0xFFF86C6A),
                borderColor = Color(0xFFF86C6A),
            ) {
                // The response holder is passed whole, not its current value, so the card content
                // reads it directly.
                TestScoreScreenCardContent(viewModel.scoreResponse)
            }
            Column(
                modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally
            ) {
                STextView(
                    textResultTitle,
                    Modifier.align(Alignment.CenterHorizontally),
                    style = MaterialTheme.typography.titleLarge.copy(
                        fontWeight = FontWeight.Bold

                    )
                )
                Spacer(modifier = Modifier.height(8.dp))
                STextView(
                    subTextResult,
                    Modifier.align(Alignment.CenterHorizontally),
                    style = MaterialTheme.typography.titleMedium.copy(
                        fontWeight = FontWeight.SemiBold
                    ),
                    textAlign = TextAlign.Center
                )
            }
        }
        SButton(
            text = "See Solutions",
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .navigationBarsPadding()
                .fillMaxWidth(0.8f)
                .padding(16.dp)
                .padding(bottom = 50.dp)
        ) {

            // The testId is read when the button is clicked, not when the screen is composed.
            goSolutionListScreen(viewModel.testId)
        }

    }
}
