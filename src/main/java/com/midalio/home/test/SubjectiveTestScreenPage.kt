/*
 * Chooses which PDF one pager page shows. The page index maps to a tab entry. The question tab
 * reads the question url, bytes and UI state, and every other tab reads the answer ones. The view
 * model also supplies the identity fields passed on to PDFComponent.
 */
package com.midalio.home.test

import androidx.compose.runtime.Composable
import com.midalio.home.categories.newsecond.components.SubjectiveTestTabsContent
import com.selvario.common.handler.uistate.CommonUiState
import com.selvario.home.ui.test.viewmodel.SubjectiveViewModel

/** A page of the subjective test: the question paper, or the student's uploaded answer. */
@Composable
fun SubjectiveTestScreenPage(
    page: Int,
    commonQuestionUiState: CommonUiState,
    viewModel: SubjectiveViewModel,
    commonAnswerUiState: CommonUiState,
    shouldShow: Boolean
) {
    // page indexes SubjectiveTestTabsContent.entries directly, so it must be within that enum's
    // range or this throws.
    val isQuestion = SubjectiveTestTabsContent.entries[page] == SubjectiveTestTabsContent.QUESTION
    val info = viewModel.testInformation.value
    val url = if (isQuestion) info.questionPdf else info.answerPdf
    val state = if (isQuestion) commonQuestionUiState else commonAnswerUiState
    PDFComponent(
        shouldShow = shouldShow,
        fullName = viewModel.fullName,
        email = viewModel.email,
        studentId = viewModel.studentId,
        doesExists = !url.isNullOrEmpty(),
        error = state.error ?: if (isQuestion) "The question paper is not out yet." else "No answer has been uploaded yet.",
        pdfUrl = url,
        pdfBytes = if (isQuestion) viewModel.questionPdf.value else viewModel.answerPdf.value
    )
}
