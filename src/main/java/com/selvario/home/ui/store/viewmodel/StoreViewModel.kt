/*
 * Backs the store screen with two independent requests, courses and packages, which load starts
 * together. The first load waits for loadDataIfNeeded. Later loads come from pull-to-refresh, F5
 * or the shared Trigger flag. Whether each package group is expanded is kept by index in a
 * snapshot map.
 */
package com.selvario.home.ui.store.viewmodel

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
import com.selvario.home.repository.ContentRepository
import com.selvario.home.repository.StoreRepository
import com.selvario.models.content.CourseId
import com.selvario.models.home.SuggestedPackages
import com.selvario.network.apiresult.ResponseStatus
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** The store: the courses, and the packages of each, grouped so that a group can be expanded. */
class StoreViewModel(
    private val storeRepository: StoreRepository,
    private val contentRepository: ContentRepository
) : CommonViewModel() {
    private val _courses = MutableStateFlow<List<CourseId>?>(null)
    val courses: StateFlow<List<CourseId>?> = _courses.asStateFlow()
    private val _courseWithPackages = MutableStateFlow<List<SuggestedPackages>?>(null)
    val courseWithPackages: StateFlow<List<SuggestedPackages>?> = _courseWithPackages.asStateFlow()
    /**
     * Maps a group's index to whether it is open, and a missing key means collapsed.
     */
    val expandedStatesStore: SnapshotStateMap<Int, Boolean> = mutableStateMapOf()
    /**
     * Set before the first load starts, so repeated calls to loadDataIfNeeded never load twice.
     */
    private var loaded = false

    /** Loads the store the first time it is shown. */
    fun loadDataIfNeeded() {
        if (loaded) return
        loaded = true
        load(refreshing = false)
    }

    private fun load(refreshing: Boolean) {
        viewModelScope.launch {
            // Courses are filled silently: only success is handled, with no loading flag or error
            // message.
            contentRepository.getCourses().collect { result ->
                (result as? ResponseStatus.Success)?.let { _courses.value = it.data.data.orEmpty() }
            }
        }
        viewModelScope.launch {
            storeRepository.getStorePackages().collect { result ->
                val loading = result is ResponseStatus.Loading
                // Only the packages request drives loading. A refresh sets isRefreshing and any
                // other load sets isUiLoading, and both turn false once a non-Loading result
                // arrives.
                uiState.update { it.copy(isUiLoading = loading && !refreshing, isRefreshing = loading && refreshing) }
                when (result) {
                    is ResponseStatus.Success -> _courseWithPackages.value = result.data.data.orEmpty()
                    is ResponseStatus.Error -> showError(result.message)
                    is ResponseStatus.Loading -> Unit
                }
            }
        }
    }

    fun hitOnRefresh() = load(refreshing = true)

    /** Reloads after a purchase elsewhere, then lowers the flag. */
    fun autoTrigger() {
        // Trigger.shouldRefreshStore is shared state set outside this class. It is lowered right
        // after the reload starts, so each raise causes one reload.
        if (!Trigger.shouldRefreshStore.value) return
        load(refreshing = false)
        Trigger.shouldRefreshStore.value = false
    }

    /** F5 reloads the store. */
    fun onKeyEvent(event: KeyEvent): Boolean {
        // Only the key-up of F5 counts, so one press refreshes once. Returning true marks the
        // event handled, and false lets other handlers see it.
        if (event.type != KeyEventType.KeyUp || event.key != Key.F5) return false
        hitOnRefresh()
        return true
    }

    fun toggleExpandedState(index: Int) {
        // A missing entry counts as false, so the first toggle of an index opens it.
        expandedStatesStore[index] = !(expandedStatesStore[index] ?: false)
    }
}
