package com.selvario.common.handler.uistate

import androidx.lifecycle.ViewModel
import com.selvario.common.handler.event.CommonNavigationEvent
import com.selvario.network.apiresult.ResponseStatus
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update

/**
 * What the app's view models share: the screen's [commonUiState], and [responseEvent], where each
 * navigation step is delivered once.
 */
abstract class CommonViewModel : ViewModel() {
    protected val uiState = MutableStateFlow(CommonUiState())
    val commonUiState: StateFlow<CommonUiState> = uiState.asStateFlow()

    private val events = Channel<CommonNavigationEvent?>(Channel.BUFFERED)
    /** Each step once; a null clears the screen's last step, so that the same step can follow again. */
    val responseEvent: Flow<CommonNavigationEvent?> = events.receiveAsFlow()

    fun clearError() = uiState.update { it.copy(error = null) }

    fun showError(message: String) = uiState.update { it.copy(error = message) }

    protected suspend fun navigate(event: CommonNavigationEvent?) = events.send(event)

    /** Follows a call on the primary button: loading while it runs, its error shown when it fails. */
    protected suspend fun <T> ResponseStatus<T>.onPrimary(onSuccess: suspend (T) -> Unit) {
        uiState.update { it.copy(isPrimaryButtonLoading = this is ResponseStatus.Loading) }
        when (this) {
            is ResponseStatus.Loading -> Unit
            is ResponseStatus.Success -> onSuccess(data)
            is ResponseStatus.Error -> showError(message)
        }
    }
}
