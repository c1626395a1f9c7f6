/*
 * Shows one test's instructions and whether it may be re-attempted. The test comes from the
 * route's string, parsed as JSON or else taken as a bare id. Two coroutines started at
 * construction then fetch the test's details and its attempt status in parallel, and each writes
 * its own state when it succeeds. hitReattempt clears the attempt on the server and lowers the
 * flag.
 */
package com.selvario.home.ui.test.viewmodel

import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.selvario.common.handler.uistate.CommonViewModel
import com.selvario.home.TestInstruction
import com.selvario.home.repository.ContentRepository
import com.selvario.models.content.TestInformationData
import com.selvario.network.apiresult.ResponseStatus
import com.selvario.network.di.json
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * A test's instructions. The route brings the test as JSON from the chapter lists, or only its id
 * from the test lists; the server's details then complete it. A test already given offers a re-attempt.
 */
class TestInstructionViewModel(
    private val contentRepository: ContentRepository,
    savedStateHandle: SavedStateHandle
) : CommonViewModel() {
    /**
     * A missing route value becomes the empty string, which then reaches the decode below and is
     * sent to the server as the test id.
     */
    private val testInfo = savedStateHandle.toRoute<TestInstruction>().testInfo.orEmpty()
    /**
     * Any decode failure falls back to the raw string as the id: a route carrying abc12 yields
     * testId abc12 with every other field at its default.
     */
    var testInformationData by mutableStateOf(
        runCatching { json.decodeFromString<TestInformationData>(testInfo) }.getOrElse { TestInformationData(testId = testInfo) }
    )
        private set
    private val reAttempt = mutableStateOf(false)

    init {
        // Replaces the whole object when the server sends data, so fields decoded from the route
        // are dropped; a null payload keeps the route's version.
        viewModelScope.launch {
            contentRepository.getTestDetails(testInformationData.testId).collect { result ->
                result.onPrimary { details -> details.data?.let { testInformationData = it } }
            }
        }
        // Only a success changes the flag; an absent or null attempted value sets it false.
        viewModelScope.launch {
            contentRepository.getAttemptStatus(testInformationData.testId).collect { result ->
                (result as? ResponseStatus.Success)?.let { reAttempt.value = it.data.data?.attempted == true }
            }
        }
    }

    /**
     * Read-only view of the flag, which stays false until the status call succeeds.
     */
    fun isReAttempt(): State<Boolean> = reAttempt

    /** Clears the earlier attempt, so that the test starts afresh. */
    fun hitReattempt() {
        viewModelScope.launch {
            // On success the flag drops, so screens reading isReAttempt stop offering the
            // re-attempt.
            contentRepository.reAttemptTest(testInformationData.testId).collect { result ->
                result.onPrimary { reAttempt.value = false }
            }
        }
    }

    /**
     * Shows the message by writing it into the shared UI state's error field.
     */
    fun showToast(message: String) = uiState.update { it.copy(error = message) }
}
