/*
 * Downloads a PDF's bytes once at construction and exposes them for the viewer, together with the
 * student's stored name, email, phone and id. It can also write the downloaded bytes into the
 * user's Downloads folder on the IO dispatcher.
 */
package com.selvario.home.ui.pdf.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.selvario.common.handler.uistate.CommonViewModel
import com.selvario.home.PDF
import com.selvario.home.repository.ContentRepository
import com.selvario.localstorage.SLocalStoreRepository
import com.selvario.network.apiresult.ResponseStatus
import java.io.File
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** A PDF to read under the student's watermark, and to save to the Downloads folder. */
class PDFViewModel(
    contentRepository: ContentRepository,
    private val ioDispatcher: CoroutineDispatcher,
    localStore: SLocalStoreRepository,
    savedStateHandle: SavedStateHandle
) : CommonViewModel() {
    private val route = savedStateHandle.toRoute<PDF>()
    val pdfName: String = route.pdfName.orEmpty()
    val pdfUrl: String = route.pdfUrl.orEmpty()

    private val _pdfData = MutableStateFlow<ByteArray?>(null)
    val pdfData: StateFlow<ByteArray?> = _pdfData.asStateFlow()
    /**
     * Read once from local storage when the view model is created, and nothing here updates them
     * later.
     */
    val fullName: StateFlow<String?> = MutableStateFlow(localStore.getDataSync("name"))
    val email: StateFlow<String?> = MutableStateFlow(localStore.getDataSync("email"))
    val phoneNumber: StateFlow<String?> = MutableStateFlow(localStore.getDataSync("phoneNumber"))
    val studentId: StateFlow<String?> = MutableStateFlow(localStore.getDataSync("studentId"))

    init {
        viewModelScope.launch {
            // pdfData stays null until the download succeeds, and errors go to showError.
            contentRepository.getPdfBytes(pdfUrl).collect { result ->
                uiState.update { it.copy(isUiLoading = result is ResponseStatus.Loading) }
                when (result) {
                    is ResponseStatus.Success -> _pdfData.value = result.data
                    is ResponseStatus.Error -> showError(result.message)
                    is ResponseStatus.Loading -> Unit
                }
            }
        }
    }

    /** Where a saved copy goes: the user's Downloads folder, under the PDF's name. */
    fun downloadFile(): File = File(File(System.getProperty("user.home"), "Downloads"), pdfName.replace(Regex("[\\\\/:*?\"<>|]"), "_").removeSuffix(".pdf") + ".pdf")

    /**
     * Does nothing until the bytes have loaded. downloadFile replaces the forbidden characters and
     * strips .pdf, then adds it back once. For example, "Ch 1: Intro.pdf" becomes "Ch 1_
     * Intro.pdf" and "Notes" becomes "Notes.pdf".
     */
    fun downloadPDf() {
        val bytes = _pdfData.value ?: return
        viewModelScope.launch {
            uiState.update { it.copy(isFileDownloading = true) }
            val saved = withContext(ioDispatcher) {
                // A write that throws becomes a failure result instead of ending the coroutine.
                runCatching { downloadFile().apply { parentFile.mkdirs(); writeBytes(bytes) } }
            }
            // Both outcomes go through the error field, so even a successful save is reported as a
            // message that carries the saved path.
            uiState.update { it.copy(isFileDownloading = false, error = saved.fold({ "Saved to ${it.path}" }, { "The file could not be saved" })) }
        }
    }
}
