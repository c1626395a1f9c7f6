/*
 * Draws one square of the question-number grid. The fill, border and text colors come from the
 * model's answered and seen flags and from whether its number matches the current question. A tap
 * passes the model back to the optional callback.
 */
package com.midalio.home.test.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.selvario.components.modifiers.clickable.sClickable
import com.selvario.components.text.STextView
import com.selvario.home.ui.test.data.QuestionNumberModel

/**
 * A question's square in the drawer: filled when answered, outlined when only seen, and ringed in
 * [primaryColor] when it is the current one.
 */
@Composable
fun NumberGridItem(
    number: QuestionNumberModel,
    primaryColor: Color,
    surfaceContainerColor: Color,
    currentQuestionNumber: Int,
    defaultBorderColor: Color,
    itemSize: Dp,
    onClick: ((QuestionNumberModel) -> Unit)?
) {
    val shape = RoundedCornerShape(12.dp)
    val background = if (number.isAnswered) primaryColor else surfaceContainerColor
    // Order matters here. The current question always gets the full primary border, even when it
    // is also seen. A seen but not current question gets primary at 40% alpha.
    val border = when {
        number.questionNumber == currentQuestionNumber -> primaryColor
        number.isSeen -> primaryColor.copy(alpha = 0.4f)
        else -> defaultBorderColor
    }
    // clip comes before background so the fill takes the rounded shape. With a null onClick, a tap
    // does nothing.
    Box(
        Modifier.size(itemSize).clip(shape).background(background).border(2.dp, border, shape).sClickable { onClick?.invoke(number) },
        contentAlignment = Alignment.Center
    ) {
        // questionNumber is zero-based, so 0 is shown as 1. Answered squares use white text
        // against the primary fill.
        STextView("${number.questionNumber + 1}", color = if (number.isAnswered) Color.White else primaryColor)
    }
}
