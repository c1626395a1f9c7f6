/*
 * Shows a scrollable grid of question-number tiles under a full-width header with the
 * given-question count. The caller owns the LazyGridState, so scroll position stays outside this
 * composable. Each tile is drawn by NumberGridItem, which gets the shared colors, size, current
 * question number and click callback.
 */
package com.midalio.home.test.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.selvario.components.text.STextView
import com.selvario.home.ui.test.data.QuestionNumberModel

@Composable
fun NumberGrid(
    lazyGridState: LazyGridState,
    listOfQuestionNumbers: List<QuestionNumberModel>?,
    currentQuestionNumber: Int,
    questionGiven:Int = 0,
    onSubmitTestClicked: (() -> Unit)? = {

    },
    onClick: ((QuestionNumberModel) -> Unit)? = {

    },
) {
    // Used both as the Adaptive column minimum and as the tile size. Compose fits as many columns
    // as possible, so at 360dp wide: 360 − 32 padding = 328, and (328 + 12) / (60 + 12) ≈ 4.7,
    // giving 4 columns.
    val itemSize = 60.dp

    val primaryColor = Color(0xFF1B243B)
    val surfaceContainerColor = Color(0xFFDDDFEC)
    val defaultBorderColor = Color(0x66DDDFEC)

    LazyVerticalGrid(
        columns = GridCells.Adaptive(itemSize),
        state = lazyGridState,
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Header row spanning the full grid width
        item(span = { GridItemSpan(this.maxLineSpan) }) {



            STextView(
                text = "Question Given Count: ${questionGiven}",
                modifier = Modifier
                    .padding(12.dp)
            )
        }

        // A null list shows only the header row, as an empty list does.
        if (listOfQuestionNumbers != null) {
            // Items are keyed by position only, so tiles match the list order.
            items(listOfQuestionNumbers.size) { index ->
                val number = listOfQuestionNumbers[index]
                NumberGridItem(
                    number,
                    primaryColor,
                    surfaceContainerColor,
                    currentQuestionNumber,
                    defaultBorderColor,
                    itemSize,
                    onClick,
                )
            }
        }

    }
}
