/*
 * Loads the study packages as soon as the view model is created. It reloads them on refresh, on F5
 * or when the shared Trigger flag is raised. Whether each package is expanded is tracked by index.
 */
package com.selvario.home.ui.study.viewmodel

import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.lifecycle.viewModelScope
import com.selvario.common.handler.uistate.CommonViewModel
import com.selvario.common.triggerer.Trigger
import com.selvario.home.repository.HomeRepository
import com.selvario.models.home.StudyListResponse
import com.selvario.network.apiresult.ResponseStatus
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** The packages the student can study, each with its sub-courses. */
class StudyViewModel(private val homeRepository: HomeRepository) : CommonViewModel() {
    private val _packages = MutableStateFlow<List<StudyListResponse>?>(null)
    val packages: StateFlow<List<StudyListResponse>?> = _packages.asStateFlow()
    /**
     * Maps an index to its open state, and an absent key is treated as closed.
     */
    val expandedStatesStudy: SnapshotStateMap<Int, Boolean> = mutableStateMapOf()

    init {
        load(refreshing = false)
    }

    private fun load(refreshing: Boolean) {
        viewModelScope.launch {
            homeRepository.getStudyList().collect { result ->
                val loading = result is ResponseStatus.Loading
                // A refresh raises isRefreshing and any other load raises isUiLoading, and both
                // drop when a non-Loading result arrives.
                uiState.update { it.copy(isUiLoading = loading && !refreshing, isRefreshing = loading && refreshing) }
                // A success without data becomes an empty list, so packages is null only before
                // the first success.
                when (result) {
                    is ResponseStatus.Success -> _packages.value = result.data.data.orEmpty()
                    is ResponseStatus.Error -> showError(result.message)
                    is ResponseStatus.Loading -> Unit
                }
            }
        }
    }

    fun hitOnRefresh() = load(refreshing = true)

    /** Reloads after a purchase elsewhere, then lowers the flag. */
    fun autoTrigger() {
        // The flag lives in the shared Trigger object. Clearing it right after the reload starts
        // means each raise causes one reload.
        if (!Trigger.shouldRefreshStudy.value) return
        load(refreshing = false)
        Trigger.shouldRefreshStudy.value = false
    }

    /** F5 reloads the list. */
    fun previewKeyHandler(event: KeyEvent): Boolean {
        // Only a key-up of F5 is handled and consumed, and everything else returns false.
        if (event.type != KeyEventType.KeyUp || event.key != Key.F5) return false
        hitOnRefresh()
        return true
    }

    fun toggleExpandedState(index: Int) {
        // A missing entry reads as false, so the first toggle of an index opens it.
        expandedStatesStudy[index] = !(expandedStatesStudy[index] ?: false)
    }
}
