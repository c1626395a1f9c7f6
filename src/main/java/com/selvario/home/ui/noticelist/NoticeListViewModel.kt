/*
 * Serves one screen in two modes picked from the route title: notice board or notifications. One
 * fetch fills the state for that mode and drives the loading flag. In notification mode, a second
 * request resets the unread count at the same time.
 */
package com.selvario.home.ui.noticelist

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.selvario.common.handler.uistate.CommonViewModel
import com.selvario.home.NoticeList
import com.selvario.home.repository.HomeRepository
import com.selvario.models.home.NoticeBoardItem
import com.selvario.network.apiresult.ResponseStatus
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** The notice board, or the student's notifications when the title says "Notification" (opening them marks them read). */
class NoticeListViewModel(
    private val homeRepository: HomeRepository,
    savedStateHandle: SavedStateHandle
) : CommonViewModel() {
    val title: String = savedStateHandle.toRoute<NoticeList>().title.orEmpty()

    private val _notificationResponse = mutableStateOf<List<NoticeBoardItem>?>(null)
    val notificationResponse: State<List<NoticeBoardItem>?> = _notificationResponse
    private val _noticeBoardResponse = mutableStateOf<List<NoticeBoardItem>?>(null)
    val noticeBoardResponse: State<List<NoticeBoardItem>?> = _noticeBoardResponse

    init {
        // The title is lowercased before the comparison, so "Notification" and "NOTIFICATION" both
        // select notification mode.
        val isNotification = title.lowercase() == "notification"
        viewModelScope.launch {
            homeRepository.getNotification(type = if (isNotification) NOTIFICATIONS else NOTICES).collect { result ->
                uiState.update { it.copy(isUiLoading = result is ResponseStatus.Loading) }
                // Only the state for the current mode is ever written, and the other stays null. A
                // success with no data list is stored as empty, so null means not loaded yet.
                when (result) {
                    is ResponseStatus.Success -> (if (isNotification) _notificationResponse else _noticeBoardResponse).value = result.data.data.orEmpty()
                    is ResponseStatus.Error -> showError(result.message)
                    is ResponseStatus.Loading -> Unit
                }
            }
        }
        // Its results are collected and dropped, and it runs in parallel with the fetch above.
        if (isNotification) viewModelScope.launch { homeRepository.resetNotificationCount().collect {} }
    }

    /**
     * The type codes that getNotification receives for each mode.
     */
    companion object {
        const val NOTICES = "1"
        const val NOTIFICATIONS = "2"
    }
}
