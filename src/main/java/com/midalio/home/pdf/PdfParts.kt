/*
 * Provides small pieces of the PDF screen. The download button's icon reads the shared UI state's
 * downloading flag to switch between a spinner and an arrow. The watermark is two lines of
 * semi-transparent gray text showing a name and a phone number. Neither piece holds state; both
 * only read their inputs.
 */
package com.midalio.home.pdf

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import astra.composeapp.generated.resources.Res
import astra.composeapp.generated.resources.arrow_right
import com.selvario.common.handler.uistate.CommonUiState
import com.selvario.components.icon.SIconView
import com.selvario.components.progress.CircularProgress
import com.selvario.components.text.STextView
import com.selvario.components.utils.iconTintPrimary
import com.selvario.home.ui.pdf.viewmodel.PDFViewModel
import org.jetbrains.compose.resources.painterResource

/** The download button's face: a spinner while the file is saved. */
@Composable
fun downloadIcon(viewModel: PDFViewModel, commonUiState: CommonUiState) {
    // The content description names the file from the view model, so screen readers announce what
    // the button downloads.
    if (commonUiState.isFileDownloading) CircularProgress()
    else SIconView(painterResource(Res.drawable.arrow_right), contentDescription = "Download ${viewModel.pdfName}", tint = iconTintPrimary())
}

/** The watermark over a PDF: the student's name and phone number. */
@Composable
fun watermarkContent(fullName: String?, phoneNumber: String?) {
    Column {
        // A null name or number is shown as an empty string rather than failing.
        STextView(fullName.orEmpty(), color = Color.Gray.copy(alpha = 0.7f), style = MaterialTheme.typography.titleMedium)
        STextView(phoneNumber.orEmpty(), color = Color.Gray.copy(alpha = 0.7f), style = MaterialTheme.typography.titleMedium)
    }
}
