/*
 * Renders a quiz question card in Compose: the question's rich text, an optional tappable image, a
 * list of answer options and, after answering, an explanation card that opens the explanation
 * screen. STestCard and STestCardLive build the same layout and hand the options to SOptionHandler
 * and SOptionHandlerLive, which colour each option and report the chosen option id and its
 * position back up; the question index, or 0 when it is null, is added before the caller's
 * onOptionClicked runs. The question's selected flag drives the flow: while it is false the
 * options accept taps, and once it is true they lock and show the correct and wrong answers. The
 * live variants add a shouldRemember switch that plays a right or wrong sound when on, and when
 * off keeps the options tappable and hides the explanation.
 */
package com.selvario.components.question

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import astra.composeapp.generated.resources.Res
import astra.composeapp.generated.resources.card_back
import com.selvario.components.card.SCard
import com.selvario.components.image.SImageView
import com.selvario.components.image.SImageViewAsync
import com.selvario.components.modifiers.clickable.sClickable
import com.selvario.components.text.SRichText
import com.selvario.components.text.STextView
import com.selvario.models.content.Option
import com.selvario.models.content.StudyQuestionListResponse
import com.selvario.video.test.testSoundPlayer
import org.jetbrains.compose.resources.painterResource

/**
 * The card keeps no state of its own, so every change after a tap has to come back through
 * studyQuestion, for example with question.selected set, before the options lock and the
 * explanation appears.
 */
@Composable
fun STestCard(
    index: Int?,
    totalQuestions: Int?,
    studyQuestion: StudyQuestionListResponse,
    goExplanationScreen: (String, String) -> Unit,
    goFullScreenPhoto: (String) -> Unit,
    onOptionClicked: (Int, String,Int) -> Unit
){
    // question may be null; then the title renders empty, no image or explanation shows, the
    // option list is empty and isSelectable is false.
    val question = studyQuestion.question
    Column() {
        Spacer(Modifier.height(16.dp))
        SRichText(
            content = question?.question ?: "",
            modifier = Modifier.align(Alignment.CenterHorizontally),
            style = MaterialTheme.typography.titleMedium.copy(
                fontWeight = FontWeight.Bold
            )
        )

        // The image block is skipped for null or empty media, and tapping the image hands the same
        // media string to goFullScreenPhoto.
        if (!question?.media.isNullOrEmpty()) {
            Spacer(Modifier.height(12.dp))
            SImageViewAsync(
                url = question?.media ?: "",
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .fillMaxWidth()
                    .height(120.dp)
                    .clip(RoundedCornerShape(6.dp))
                    .sClickable { question?.media?.let { goFullScreenPhoto(it) } },
                contentScale = ContentScale.Fit
            )
        }

        Column() {
            Spacer(Modifier.height(32.dp))

            HorizontalDivider(modifier = Modifier.alpha(0.1f), color = Color(0xFF1B243B))

            Spacer(Modifier.height(32.dp))

            // Options lock as soon as question.selected is true. The handler reports the option id
            // and its list position, and this lambda prepends the card's index: tapping the third
            // option, with id "x", on a card with index 4 calls onOptionClicked(4, "x", 2).
            SOptionHandler(
                option = question?.options ?: emptyList(),
                answerId = question?.answer ?: "",
                onOptionClicked = { optionId,optionIndex -> onOptionClicked(index ?: 0, optionId,optionIndex) },
                isSelectable = question != null && !question.selected
            )

            // The explanation is shown once the question has been answered
            if (question?.selected == true && !question.solution.isNullOrEmpty()) {
                Spacer(Modifier.height(32.dp))
                // Tapping anywhere on the explanation card passes the solution text, plus the
                // solution media or an empty string when that media is null, to
                // goExplanationScreen. The enclosing check already proved question and solution
                // non-null, so both can be used directly here.
                SCard(
                    modifier = Modifier
                        .fillMaxWidth()
                        .shadow(3.dp, shape = RoundedCornerShape(12.dp))
                        .graphicsLayer(),
                    backgroundColor = Color.White,
                    borderColor = Color(0xFF759BFF).copy(alpha = 0.07f),
                    onClick = { goExplanationScreen(question.solution, question.solutionMedia.orEmpty()) },
                ) {
                    Box(modifier = Modifier.fillMaxWidth().wrapContentHeight()) {
                        // The card_back drawable fills the box behind the text through
                        // matchParentSize, so the box's height comes from the text column rather
                        // than from the image.
                        SImageView(
                            painter = painterResource(Res.drawable.card_back),
                            modifier = Modifier.matchParentSize()
                        )
                        Column(modifier = Modifier.padding(12.dp).fillMaxWidth()) {
                            STextView(
                                text = "Explanation",
                                style = MaterialTheme.typography.bodyLarge.copy(
                                    fontWeight = FontWeight.SemiBold
                                )
                            )
                            Spacer(Modifier.height(12.dp))
                            // Solution media appears only when it is non-empty, and it brings its
                            // own spacer so no gap is left when it is absent.
                            if (!question.solutionMedia.isNullOrEmpty()){
                                SImageViewAsync(
                                    url = question.solutionMedia,
                                    contentDescription = null
                                )
                                Spacer(Modifier.height(12.dp))
                            }

                            SRichText(question.solution)
                        }

                    }

                }
                Spacer(Modifier.height(12.dp))
            }
        }
    }
}

/**
 * Lays out one tappable card per option and picks its colours from three inputs: whether taps are
 * allowed, the option's own userSelectedId, and answerId, the question's correct answer.
 * isSelectable defaults to false, which shows the graded view.
 */
@Composable
fun SOptionHandler(
    option: List<Option>,
    answerId: String,
    onOptionClicked: (String,Int) -> Unit,
    isSelectable: Boolean = false
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // isSelected marks the option whose userSelectedId equals its own id, and it drives both
        // the radio dot and the dark highlight.
        option.forEachIndexed { oIndex, option ->
            val isSelected =
                if (isSelectable) option.userSelectedId == option.id else option.id == option.userSelectedId
            // Selected, correct and wrong options get their own colours
            val (textColor, containerColor) = when {
                // Branch order matters: while taps are allowed only the user's current pick turns
                // dark and nothing reveals the answer, and the green and red branches apply only
                // once isSelectable is false.
                isSelected && isSelectable -> Color.White to Color(0xFF1B243B)
                !isSelectable && (option.id == answerId) -> Color.White to Color(0xFF11AC5C)
                // Worked case after answering, with answerId "b" and the user's pick "c": option b
                // matches the previous branch and turns green, option c fails it and matches this
                // one to turn red, and every other option falls through to the grey default. If
                // the user picked the right option, only that option turns green and no red
                // appears.
                !isSelectable && (option.id != answerId && option.userSelectedId == option.id) -> Color.White to Color(
                    0xFFC00909
                )

                else -> MaterialTheme.colorScheme.onSurface to Color(0xFFDDDFEC)
            }

            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .sClickable {
                        // The tap reports nothing once options are locked, and a null option id is
                        // reported as an empty string.
                        if (isSelectable)
                        onOptionClicked(option.id ?: "",oIndex)
                    },
                colors = CardDefaults.cardColors(
                    containerColor = containerColor
                ),
                elevation = CardDefaults.cardElevation(
                    defaultElevation = 3.dp
                )
            ) {
                Row(
                    modifier = Modifier.padding(vertical = 6.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The radio button is disabled, so only the card's click reports a choice. Its
                    // disabled colours are set equal to the enabled ones, so the locked state does
                    // not dim the dot.
                    RadioButton(
                        selected = isSelected,
                        onClick = {
                            if (isSelectable)
                            onOptionClicked(option.id ?: "",oIndex)
                        },
                        enabled = false,
                        colors = RadioButtonDefaults.colors(
                            selectedColor = Color.White,
                            unselectedColor = textColor,
                            disabledSelectedColor = Color.White,
                            disabledUnselectedColor = textColor
                        )
                    )

                    Spacer(Modifier.width(12.dp))
                    
                    SRichText(
                        content = option.option ?: "",
                        style = MaterialTheme.typography.bodyLarge.copy(
                            fontWeight = FontWeight.SemiBold
                        ),
                        color = textColor
                    )

                }
            }
        }
    }
}

/**
 * Differs from STestCard through shouldRemember. When it is true the card behaves the same,
 * locking options after selection and showing the explanation, and it also plays the answer sound.
 * When it is false every option stays tappable and no sound plays. goExplanationScreen is nullable
 * and defaults to a no-op.
 */
@Composable
fun STestCardLive(
    index: Int?,
    totalQuestions: Int?,
    shouldRemember: Boolean = false,
    studyQuestion: StudyQuestionListResponse,
    goFullScreenPhoto: (String) -> Unit,
    goExplanationScreen: ((String,String) -> Unit)? = { _, _ -> },
    onOptionClicked: (Int, String, Int) -> Unit
){
    val question = studyQuestion.question
    Column() {
        Spacer(Modifier.height(16.dp))
        SRichText(
            content = question?.question ?: "",
            modifier = Modifier.align(Alignment.CenterHorizontally),
            style = MaterialTheme.typography.titleMedium.copy(
                fontWeight = FontWeight.Bold
            )
        )

        if (!question?.media.isNullOrEmpty()) {
            Spacer(Modifier.height(12.dp))
            SImageViewAsync(
                url = question?.media ?: "",
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .fillMaxWidth()
                    .height(120.dp)
                    .clip(RoundedCornerShape(6.dp))
                    .sClickable { question?.media?.let { goFullScreenPhoto(it) } },
                contentScale = ContentScale.Fit
            )
        }

        Column() {
            Spacer(Modifier.height(32.dp))

            HorizontalDivider(modifier = Modifier.alpha(0.1f), color = Color(0xFF1B243B))

            Spacer(Modifier.height(32.dp))

            // selectedAnswerId receives question.answer, the correct answer id, which the handler
            // uses both to colour options and to pick the sound. With shouldRemember false,
            // isSelectable is true even for a null question, but the option list is then empty.
            SOptionHandlerLive(
                options = question?.options ?: emptyList(),
                shouldRemember = shouldRemember,
                selectedAnswerId = question?.answer ?: "",
                onOptionSelected = { optionId,optionIndex -> onOptionClicked(index ?: 0, optionId,optionIndex) },
                isSelectable = if (shouldRemember) (question != null && !question.selected) else true
            )

            // Without shouldRemember the explanation card is never drawn, even for a selected
            // question that has a solution.
            if (shouldRemember) {
                // The explanation is shown once the question has been answered
                if (question?.selected == true && !question.solution.isNullOrEmpty()) {
                    Spacer(Modifier.height(32.dp))
                    // Called through ?.invoke because goExplanationScreen may be null, in which
                    // case tapping the card does nothing.
                    SCard(
                        modifier = Modifier
                            .fillMaxWidth()
                            .shadow(3.dp, shape = RoundedCornerShape(12.dp))
                            .graphicsLayer(),
                        backgroundColor = Color.White,
                        borderColor = Color(0xFF759BFF).copy(alpha = 0.07f),
                        onClick = { goExplanationScreen?.invoke(question.solution, question.solutionMedia.orEmpty()) },
                    ) {
                        Box(modifier = Modifier.fillMaxWidth().wrapContentHeight()) {
                            SImageView(
                                painter = painterResource(Res.drawable.card_back),
                                modifier = Modifier.matchParentSize()
                            )
                            Column(modifier = Modifier.padding(12.dp).fillMaxWidth()) {
                                STextView(
                                    text = "Explanation",
                                    style = MaterialTheme.typography.bodyLarge.copy(
                                        fontWeight = FontWeight.SemiBold
                                    )
                                )
                                Spacer(Modifier.height(12.dp))
                                if (!question.solutionMedia.isNullOrEmpty()) {
                                    SImageViewAsync(
                                        url = question.solutionMedia,
                                        contentDescription = null
                                    )
                                    Spacer(Modifier.height(12.dp))
                                }

                                SRichText(question.solution)
                            }

                        }

                    }
                    Spacer(Modifier.height(12.dp))
                }
            }
        }

    }
}

/**
 * Uses the same colouring rules as SOptionHandler, but leaves the radio button enabled and plays a
 * sound on each accepted tap when shouldRemember is true. While isSelectable is true, which
 * STestCardLive always passes with shouldRemember off, the green and red branches never apply, so
 * options show only the dark pick or grey.
 */
@Composable
fun SOptionHandlerLive(
    options: List<Option>,
    shouldRemember: Boolean = false,
    selectedAnswerId: String,
    onOptionSelected: (String,Int) -> Unit,
    isSelectable: Boolean = false
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        options.forEachIndexed { oIndex, option ->
            val isSelected =
                if (isSelectable) option.userSelectedId == option.id else option.id == option.userSelectedId
            // Selected, correct and wrong options get their own colours
            val (textColor, containerColor) = when {
                isSelected && isSelectable -> Color.White to Color(0xFF1B243B)
                !isSelectable && (option.id == selectedAnswerId) -> Color.White to Color(0xFF11AC5C)
                !isSelectable && (option.id != selectedAnswerId && option.userSelectedId == option.id) -> Color.White to Color(
                    0xFFC00909
                )

                else -> MaterialTheme.colorScheme.onSurface to Color(0xFFDDDFEC)
            }

            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .sClickable {
                        if (isSelectable) {
                            // Plays the right or wrong answer sound
                            if (shouldRemember)
                                // The sound gets true when the tapped option's id equals the
                                // correct answer id and false otherwise, and it plays before
                                // onOptionSelected is called.
                                testSoundPlayer(option.id == selectedAnswerId)
                            onOptionSelected(option.id ?: "",oIndex)
                        }
                    },
                colors = CardDefaults.cardColors(
                    containerColor = containerColor
                ),
                elevation = CardDefaults.cardElevation(
                    defaultElevation = 3.dp
                )
            ) {
                Row(
                    modifier = Modifier.padding(vertical = 6.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // This radio button stays enabled, so tapping it also reports the choice, with
                    // the same sound as a tap on the card.
                    RadioButton(
                        selected = isSelected,
                        onClick = {
                            if (isSelectable) {
                                // Mirrors the card's click handler step for step, including the
                                // lock check, the sound and the empty-string fallback for a null
                                // id.
                                if (shouldRemember)
                                    testSoundPlayer(option.id == selectedAnswerId)
                                onOptionSelected(option.id ?: "",oIndex)
                            }
                        },
                        colors = RadioButtonDefaults.colors(
                            selectedColor = Color.White,
                            unselectedColor = textColor
                        )
                    )

                    Spacer(Modifier.width(12.dp))

                    SRichText(
                        content = option.option ?: "",
                        style = MaterialTheme.typography.bodyLarge.copy(
                            fontWeight = FontWeight.SemiBold
                        ),
                        color = textColor
                    )

                }
            }
        }
    }
}
