/*
 * Builds the rows of the solution list: a heading line, one card per question that works out
 * whether the student's pick was right, and a bottom spacer. Tapping a card serializes the whole
 * list item with the shared json instance and passes the string to the callback.
 */
package com.midalio.home.solutionlist

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.selvario.components.card.SCard
import com.selvario.components.text.SRichText
import com.selvario.components.text.STextView
import com.selvario.models.content.StudyQuestionListResponse
import com.selvario.network.di.json

@Composable
fun solutionListHeading() {
    STextView("Tap a question to see its solution.", Modifier.padding(vertical = 12.dp), style = MaterialTheme.typography.bodyMedium)
}

/** A solved question: right or wrong as the student answered it; it opens with the question as JSON. */
@Composable
fun solutionListItem(index: Int, item: StudyQuestionListResponse, callBack: (String) -> Unit) {
    val question = item.question
    // Only the first option's userSelectedId is read, so the student's pick must be recorded on
    // that option.
    val chosen = question?.options?.firstOrNull()?.userSelectedId
    val verdict = when {
        chosen == null -> "Not answered"
        // In this branch question is non-null, because chosen was read from it. The pick counts as
        // correct only when it equals the question's answer.
        chosen == question.answer -> "Correct"
        else -> "Wrong"
    }
    SCard(Modifier.fillMaxWidth().padding(vertical = 6.dp), onClick = { callBack(json.encodeToString(item)) }) {
        // index is zero-based, so the first row reads "Question 1".
        STextView("Question ${index + 1} · $verdict", Modifier.padding(start = 12.dp, top = 12.dp), style = MaterialTheme.typography.labelLarge)
        SRichText(question?.question.orEmpty(), Modifier.padding(12.dp))
    }
}

@Composable
fun solutionListFooter() = Spacer(Modifier.height(48.dp))
