/*
 * Runs a subjective test. After a check passes, it loads the test info for the test id, downloads
 * the question and answer PDFs, and uploads the answer file the student picks. The question side
 * (check, loading, upload and errors) and the answer PDF each report through their own
 * CommonUiState. show is the single place where new test info lands, both after loading and after
 * upload. It starts the countdown for a timed test whose status is "started".
 */
package com.selvario.home.ui.test.viewmodel

import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.selvario.common.handler.time.ITimer
import com.selvario.common.handler.uistate.CommonUiState
import com.selvario.common.validator.securityCheck
import com.selvario.home.SubjectiveTest
import com.selvario.home.repository.ContentRepository
import com.selvario.localstorage.SLocalStoreRepository
import com.selvario.models.content.SubjectiveTestInfo
import com.selvario.models.content.TestInformationData
import com.selvario.network.apiresult.ResponseStatus
import com.selvario.network.di.json
import io.github.vinceglb.filekit.PlatformFile
import io.github.vinceglb.filekit.name
import io.github.vinceglb.filekit.readBytes
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A subjective test: the question paper (PDF) to read, an answer PDF to pick and upload, and where
 * the answer stands. A timed one counts down while it is being answered.
 */
class SubjectiveViewModel(
    private val contentRepository: ContentRepository,
    private val ioDispatcher: CoroutineDispatcher,
    private val timer: ITimer,
    localStore: SLocalStoreRepository,
    savedStateHandle: SavedStateHandle
) : ViewModel() {
    /**
     * The route normally carries the test info as JSON, and text that does not parse is taken as
     * the test id alone.
     */
    val testInformationData: TestInformationData = savedStateHandle.toRoute<SubjectiveTest>().testInfo.orEmpty().let { info ->
        runCatching { json.decodeFromString<TestInformationData>(info) }.getOrElse { TestInformationData(testId = info) }
    }
    val fullName: String = localStore.getDataSync("name").orEmpty()
    val email: String = localStore.getDataSync("email").orEmpty()
    val studentId: String = localStore.getDataSync("studentId").orEmpty()

    /**
     * Starts with isVerificationLoading true, so verification reads as in progress until the
     * check's callback clears it.
     */
    private val questionUiState = MutableStateFlow(CommonUiState(isVerificationLoading = true))
    val commonQuestionUiState: StateFlow<CommonUiState> = questionUiState.asStateFlow()
    /**
     * Used only for the answer PDF's download and errors.
     */
    private val answerUiState = MutableStateFlow(CommonUiState())
    val commonAnswerUiState: StateFlow<CommonUiState> = answerUiState.asStateFlow()

    private val _testInformation = mutableStateOf(SubjectiveTestInfo())
    val testInformation: State<SubjectiveTestInfo> = _testInformation
    private val _questionPdf = mutableStateOf<ByteArray?>(null)
    val questionPdf: State<ByteArray?> = _questionPdf
    private val _answerPdf = mutableStateOf<ByteArray?>(null)
    val answerPdf: State<ByteArray?> = _answerPdf

    private val _fileSelected = mutableStateOf<PlatformFile?>(null)
    /**
     * The file the student picked. uploadPaper takes its file as an argument rather than reading
     * this.
     */
    val fileSelected: PlatformFile? get() = _fileSelected.value
    var currentTime by mutableIntStateOf(0)
        private set
    /**
     * Turns the duration's minutes into seconds, for example "45" gives 2700, or null when it is
     * not a number.
     */
    private val durationSeconds = testInformationData.duration.toIntOrNull()?.times(60)
    private var allowed = false
    private var timerStarted = false

    init {
        // The callback records the result and ends the verification wait. A failed check leaves
        // its error message in the question state.
        securityCheck { pass ->
            allowed = pass
            questionUiState.update { it.copy(isVerificationLoading = false, error = if (pass) null else "This test cannot be taken while a debugger is attached.") }
        }
        // Loading starts here only if the callback has already set allowed by this point.
        if (allowed) load()
    }

    private fun load() {
        viewModelScope.launch {
            contentRepository.getSubjectiveTest(testInformationData.testId).collect { result ->
                questionUiState.update { it.copy(isUiLoading = result is ResponseStatus.Loading) }
                when (result) {
                    is ResponseStatus.Success -> result.data.data?.let { show(it) }
                    is ResponseStatus.Error -> questionUiState.update { it.copy(error = result.message) }
                    is ResponseStatus.Loading -> Unit
                }
            }
        }
    }

    private fun show(info: SubjectiveTestInfo) {
        _testInformation.value = info
        // Each PDF is fetched only when its url is present, and each reports into its own state.
        info.questionPdf?.let { loadPdf(it, questionUiState) { bytes -> _questionPdf.value = bytes } }
        info.answerPdf?.let { loadPdf(it, answerUiState) { bytes -> _answerPdf.value = bytes } }
        // show runs again after each upload, so timerStarted keeps the countdown from restarting.
        // The timer starts only for a timed test whose status is STARTED.
        if (durationSeconds != null && info.submissionStatus == STARTED && !timerStarted) {
            timerStarted = true
            timer.start(durationSeconds)
            viewModelScope.launch { timer.remaining.collect { currentTime = it } }
        }
    }

    /**
     * Tracks the PDF request with isFileDownloading in the given state, separate from the
     * isUiLoading flag of the test info request.
     */
    private fun loadPdf(url: String, state: MutableStateFlow<CommonUiState>, onLoaded: (ByteArray) -> Unit) {
        viewModelScope.launch {
            contentRepository.getPdfBytes(url).collect { result ->
                state.update { it.copy(isFileDownloading = result is ResponseStatus.Loading) }
                when (result) {
                    is ResponseStatus.Success -> onLoaded(result.data)
                    is ResponseStatus.Error -> state.update { it.copy(error = result.message) }
                    is ResponseStatus.Loading -> Unit
                }
            }
        }
    }

    fun setFileSelected(file: PlatformFile) {
        _fileSelected.value = file
    }

    /** Uploads the answer PDF; the test then waits to be checked. */
    fun uploadPaper(file: PlatformFile) {
        // No upload while the check has not passed.
        if (!allowed) return
        viewModelScope.launch {
            // The file is read on the IO dispatcher before the request, so the bytes are not read
            // on the caller's thread.
            val bytes = withContext(ioDispatcher) { file.readBytes() }
            contentRepository.uploadSubjectiveAnswer(testInformationData.testId, file.name, bytes).collect { result ->
                questionUiState.update { it.copy(isPrimaryButtonLoading = result is ResponseStatus.Loading) }
                when (result) {
                    is ResponseStatus.Success -> {
                        // A successful upload stops the countdown, and the returned info replaces
                        // the current one through show.
                        timer.stop()
                        result.data.data?.let { show(it) }
                    }
                    is ResponseStatus.Error -> questionUiState.update { it.copy(error = result.message) }
                    is ResponseStatus.Loading -> Unit
                }
            }
        }
    }

    /**
     * Writes to the question state only, while clearError clears both states.
     */
    fun showError(message: String) = questionUiState.update { it.copy(error = message) }

    fun clearError() {
        questionUiState.update { it.copy(error = null) }
        answerUiState.update { it.copy(error = null) }
    }

    fun stopTimer() = timer.stop()

    fun isFinished(): Boolean = timerStarted && timer.isFinished()

    override fun onCleared() = timer.stop()

    companion object {
        const val STARTED = "started"
    }
}
