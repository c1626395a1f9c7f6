/*
 * Renders the score card's centered content from a State holding the score response. It shows a
 * spinner while the state is null. Once the score is there, it shows white text with the obtained
 * marks over the total marks.
 */
package com.midalio.home.score

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.selvario.common.handler.formatting.formatDecimal
import com.selvario.components.progress.CircularProgress
import com.selvario.components.text.STextView
import com.selvario.models.content.ScoreResponse

/** The marks obtained of the total, in the score's circle. */
@Composable
fun TestScoreScreenCardContent(scoreResponse: State<ScoreResponse?>) {
    Column(Modifier.padding(36.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        val score = scoreResponse.value
        // Null means the score has not arrived yet. Reading .value here makes the composable
        // recompose when it does.
        if (score == null) CircularProgress()
        else {
            STextView("Your score", color = Color.White)
            // Each side is converted to Double and formatted with one decimal place by
            // formatDecimal. A null mark reaches formatDecimal as a null Double.
            STextView(
                "${score.totalMarksObtained?.toDouble().formatDecimal(1)} / ${score.totalMarks?.toDouble().formatDecimal(1)}",
                style = MaterialTheme.typography.headlineMedium.copy(fontWeight = FontWeight.Bold),
                color = Color.White
            )
        }
    }
}
