/*
 * Draws one test card in a lazy list. It reads the test at the given index, turns its fields into
 * display values and passes them to TestCardNew. Tapping the card is routed through a remembered
 * TestCardAction that wraps the test and the navigation callback, which takes the test plus three
 * Boolean flags.
 */
package com.midalio.home.testlist

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.midalio.home.categories.newsecond.TestCardNew
import com.selvario.models.content.StudyTestResponse

internal class ChapterWiseTestItemContent(private val items: List<StudyTestResponse>, private val goTestInstructionScreen: kotlin.Function4<com.selvario.models.content.StudyTestResponse, kotlin.Boolean, kotlin.Boolean, kotlin.Boolean, kotlin.Unit>) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        val test = items[index]
        // A test with no title throws here, so every listed test must carry one.
        val title = test.title!!
        val description = test.description
        val isPaid = test.isPaid
        val isPurchased = test.isPurchased
        // Counts stay null when absent rather than becoming "null" text, so the card receives no
        // value for them.
        val questions = test.noOfQuestions?.toString()
        val marks = test.totalMarks?.toString()
        // A missing difficulty shows as "hard".
        val difficultyLevel = test.difficulty ?: "hard"
        // Keyed on both the test and the callback, so the action is rebuilt only when either
        // changes and survives other recompositions.
        val currentTest = remember(test, goTestInstructionScreen) {
            TestCardAction(test, goTestInstructionScreen)
        }
        // The remaining card parameters keep their defaults
        TestCardNew(
            title = title,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 16.dp),
            questions = questions,
            marks = marks,
            difficulty = difficultyLevel,
            isPaid = isPaid,
            isPurchased = isPurchased,
            description = description,
            action = currentTest
        )
    }

}
