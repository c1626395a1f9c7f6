/*
 * Renders the drawer body of a live test: a grid of question numbers built from the view model's
 * current values, a submit button pinned to the bottom and a desktop scrollbar. Picking a number
 * asks the view model for that question, then closes the drawer through the supplied coroutine
 * scope. Submitting only sets the view model's confirm-dialogue flag. The grid and the scrollbar
 * share one LazyGridState, so the scrollbar follows the grid's scroll position.
 */
package com.midalio.home.test

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material3.DrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.midalio.home.test.components.NumberGrid
import com.selvario.components.button.SButton
import com.selvario.components.scrollbar.setDesktopScrollbar
import com.selvario.home.ui.test.data.QuestionNumberModel
import com.selvario.home.ui.test.viewmodel.LiveTestViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class LiveTestDrawerContent(
    private val viewModel: LiveTestViewModel,
    private val coroutineScope: CoroutineScope,
    private val drawerState: DrawerState
) {
    @Composable
    fun ColumnScope.Content() {
        // Remembered across recompositions and passed to both NumberGrid and setDesktopScrollbar,
        // which keeps the scrollbar in step with the grid.
        val state = rememberLazyGridState()
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            // The 72dp bottom padding keeps the end of the grid from sitting under the submit
            // button, which is aligned to the Box's bottom edge.
            Column(
                modifier = Modifier.padding(horizontal = 16.dp).padding(bottom = 72.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                val questionList = viewModel.listOfQuestionsForSheet.value
                val currentQuestionNumber = viewModel.currentQuestionNumber.value
                val questionGiven = viewModel.questionGiven.value
                // A remembered no-op, so NumberGrid gets the same lambda instance on every
                // recomposition.
                val icon = remember<() -> Unit> { {} }
                // Jumps to the chosen question and closes the drawer
                val onSelect = remember<(QuestionNumberModel) -> Unit>(viewModel, coroutineScope, drawerState) {
                    { question ->
                        viewModel.getSpecificQuestion(question.questionNumber)
                        // close() suspends, so it runs in the given scope; the isOpen check skips
                        // closing a drawer that is already shut.
                        coroutineScope.launch { if (drawerState.isOpen) drawerState.close() }
                    }
                }
                NumberGrid(state, questionList, currentQuestionNumber, questionGiven, icon, onSelect)
            }
            val onClick = remember(viewModel) {
                {
                    // This does not submit anything; it only raises the flag for the confirmation
                    // dialogue.
                    viewModel.showConfirmDialogue.value = true
                }
            }
            SButton(
                text = "Submit Test",
                modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth().padding(16.dp),
                onClick = onClick
            )
            setDesktopScrollbar(scrollState = state, modifier = Modifier.align(Alignment.CenterEnd))
        }
    }
}
