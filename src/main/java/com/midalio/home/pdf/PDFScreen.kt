/*
 * Shows a PDF held by the view model under a title bar, drawing its bytes with a native renderer
 * and overlaying a moving watermark of the user's name and phone number. Each view model flow is
 * collected as lifecycle-aware state, so every new emission recomposes the screen. A download
 * button appears in the title bar only once bytes exist and the platform is not desktop.
 */
package com.midalio.home.pdf

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.compose.viewmodel.koinViewModel
import chaintech.videoplayer.model.WatermarkConfig
import chaintech.videoplayer.ui.video.controls.MovingWatermark
import chaintech.videoplayer.util.isDesktop
import com.selvario.common.handler.pdfrender.NativePDFRenderer
import com.selvario.components.titlebar.SSimpleTitleBar
import com.selvario.components.toast.SToast
import com.selvario.home.ui.pdf.viewmodel.PDFViewModel

@Composable
fun PDFScreen(
    viewModel: PDFViewModel = koinViewModel(),
    goSystemBack: () -> Unit = {}
) {

    val pdfBytes by viewModel.pdfData.collectAsStateWithLifecycle()
    var shouldShow by rememberSaveable { mutableStateOf(true) }

    //  User info
    val fullName by viewModel.fullName.collectAsStateWithLifecycle()
    val email by viewModel.email.collectAsStateWithLifecycle()
    val phoneNumber by viewModel.phoneNumber.collectAsStateWithLifecycle()
    val studentID by viewModel.studentId.collectAsStateWithLifecycle()

    // Common ui state

    val commonUiState by viewModel.commonUiState.collectAsStateWithLifecycle()

    // Clearing the error right after showing the toast makes it null on the next recomposition, so
    // the same message is not shown again.
    commonUiState.error?.let {
        SToast(it)
        viewModel.clearError()
    }

    val uiLoading = commonUiState.isUiLoading

    val pdfName = viewModel.pdfName

    SSimpleTitleBar(
        title = pdfName,
        onBackClicked = {
            shouldShow = false
            goSystemBack()
        },
        topContents = {
            if (pdfBytes != null && !isDesktop()) {
                Box(
                    modifier = Modifier.fillMaxWidth()
                ) {
                    // Taps are ignored while a download is running, so repeated taps do not start
                    // extra downloads of the same file.
                    IconButton(
                        onClick = { if (!commonUiState.isFileDownloading) viewModel.downloadPDf() },
                        modifier = Modifier
                            .align(Alignment.CenterEnd)
                    ) {
                        downloadIcon(viewModel, commonUiState)
                    }
                }
            }
        },
        isLoading = uiLoading,
        content = {
            Box(
                modifier = Modifier
                    .fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ) {

                // Neither the renderer nor the watermark is drawn until bytes arrive, so a null
                // value leaves the content box empty. Once bytes exist, the watermark moves every
                // 10,000 ms with a 1,000 ms animation.
                pdfBytes?.let { bytes ->
                    key(bytes) {
                        // The surrounding key discards the renderer's state when a different byte
                        // array arrives, so a new document is drawn from scratch instead of
                        // reusing the old one.
                        NativePDFRenderer({ }, bytes, viewModel.pdfUrl)
                    }

                    // watermark
                    MovingWatermark(
                        watermarkConfig = WatermarkConfig(
                            watermarkComposable = { watermarkContent(fullName, phoneNumber) },
                            repeatDelayMs = 10_000,
                            animationDurationMs = 1_000
                        )
                    )
                }
            }
        }
    )
}
