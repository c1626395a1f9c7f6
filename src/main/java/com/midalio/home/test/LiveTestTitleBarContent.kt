/*
 * Builds a live test screen from a header row and a question body beneath it. The header shows the
 * question position taken from the view model and, when the test has a duration, a timer that is
 * hidden once the test is finished. The body is a vertical scroll column keyed on the current
 * question index. Whenever the index changes, the body cross-fades to the question content for the
 * new index. The caller supplies the scroll state, which both the column and the desktop scrollbar
 * use, so the two stay in step.
 */
package com.midalio.home.test

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.with
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import astra.composeapp.generated.resources.Res
import astra.composeapp.generated.resources.timer_new
import com.selvario.common.handler.time.formatTime
import com.selvario.components.icon.SIconView
import com.selvario.components.scrollbar.setDesktopScrollbar
import com.selvario.components.text.STextView
import com.selvario.home.ui.test.viewmodel.LiveTestViewModel
import kotlin.Unit
import org.jetbrains.compose.resources.painterResource

/**
 * The two navigation callbacks are not invoked here. They are only handed on to
 * LiveTestQuestionContent for each question it renders.
 */
@Composable
fun ColumnScope.LiveTestTitleBarContent(
    viewModel: LiveTestViewModel,
    scrollState: ScrollState,
    goFullScreenPhoto: (String) -> Unit,
    goExplanationScreen: (String, String) -> Unit
) {
    Column {
        // Full width lets the counter align to the start and the timer align to the end, both
        // within the same Box.
        Box(
            modifier = Modifier
                .fillMaxWidth()
        ) {
            Row(
                modifier = Modifier.align(Alignment.CenterStart),
                verticalAlignment = Alignment.CenterVertically
            ) {
                STextView(
                    text = "Question ",
                    modifier = Modifier.alpha(.6f),
                    style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.SemiBold),
                    color = MaterialTheme.colorScheme.onBackground
                )

                // The view model index starts at zero, so one is added for display. With index 0
                // and totalQuestions 20, the header reads "Question 1/20", where only the number
                // is at full opacity.
                STextView(
                    text = "${viewModel.currentQuestionNumber.value + 1}",
                    modifier = Modifier.alpha(1f),
                    style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Bold),
                    color = MaterialTheme.colorScheme.onBackground
                )

                STextView(
                    text = "/${viewModel.totalQuestions}",
                    modifier = Modifier.alpha(.6f),
                    style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.SemiBold),
                    color = MaterialTheme.colorScheme.onBackground
                )
            }


            // The timer area is composed only when duration is neither null nor empty. A null or
            // "" duration leaves just the counter in the header.
            if (!viewModel.testInformationData.duration.isNullOrEmpty()) {
                // Once isFinished() returns true, this branch composes nothing into the header, so
                // the timer row disappears.
                if (viewModel.isFinished()) {
                    viewModel.testScore
                } else {
                    Row(
                        modifier = Modifier.align(Alignment.CenterEnd),
                        verticalAlignment = Alignment.CenterVertically
                    ) {

                        SIconView(
                            painter = painterResource(Res.drawable.timer_new),
                            size = 32,
                            tint = null
                        )

                        Spacer(modifier = Modifier.width(6.dp))

                        // The text is rebuilt from currentTime's string form each time this
                        // composable recomposes. The 3dp top padding shifts it down relative to
                        // the 32-size icon.
                        STextView(
                            text = formatTime(viewModel.currentTime.toString()),
                            modifier = Modifier.padding(
                                top = 3.dp
                            ),
                            style = MaterialTheme.typography.labelSmall.copy(
                                fontSize = 16.sp,
                                fontWeight = FontWeight.SemiBold
                            ),
                            color = Color(0xFF1B243B)
                        )

                    }
                }
            }
        }

        Spacer(Modifier.height(16.dp))

        Box(
            modifier = Modifier
        ) {
            Column(
                modifier = Modifier.verticalScroll(scrollState)
            ) {
                // Both questions share the same 200 ms tween, so the fade-in and fade-out run
                // together. The content lambda receives its own targetQuestion, which means the
                // outgoing question keeps rendering its old index during the fade instead of
                // reading the view model's newer value.
                AnimatedContent(
                    targetState = viewModel.currentQuestionNumber.value,
                    transitionSpec = {
                        fadeIn(animationSpec = tween(200)) with
                                fadeOut(animationSpec = tween(200))
                    },

                    ) { targetQuestion ->
                    with(LiveTestQuestionContent(
                        viewModel,
                        goFullScreenPhoto,
                        goExplanationScreen
                    )) { Content(targetQuestion) }
                }
            }
            // The scrollbar is placed after the column in the same Box, so it is drawn over the
            // column's end edge. It reads the same scrollState that drives the column's
            // verticalScroll.
            setDesktopScrollbar(
                scrollState = scrollState,
                modifier = Modifier.align(Alignment.CenterEnd)
            )
        }
    }
}
