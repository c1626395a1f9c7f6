/*
 * Loads support contacts when the view model is created, and again on pull-to-refresh or F5. The
 * refreshing argument decides which of the two loaders shows. Contact buttons are turned into
 * links, and the caller's open callback receives them.
 */
package com.selvario.home.ui.contact

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.lifecycle.viewModelScope
import com.midalio.home.contact.ContactItemClick
import com.selvario.common.handler.uistate.CommonViewModel
import com.selvario.home.repository.ContentRepository
import com.selvario.models.content.ContactResponse
import com.selvario.network.apiresult.ResponseStatus
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** The packages' support contacts. */
class ContactViewModel(private val contentRepository: ContentRepository) : CommonViewModel() {
    private val _courses = MutableStateFlow<ContactResponse?>(null)
    val courses: StateFlow<ContactResponse?> = _courses.asStateFlow()

    init {
        load(refreshing = false)
    }

    private fun load(refreshing: Boolean) {
        viewModelScope.launch {
            contentRepository.getContacts().collect { result ->
                val loading = result is ResponseStatus.Loading
                // On a pull refresh, Loading sets isRefreshing true and isUiLoading false, and
                // Success or Error then clears both. The first load shows only isUiLoading.
                uiState.update { it.copy(isUiLoading = loading && !refreshing, isRefreshing = loading && refreshing) }
                when (result) {
                    is ResponseStatus.Success -> _courses.value = result.data.data
                    is ResponseStatus.Error -> showError(result.message)
                    is ResponseStatus.Loading -> Unit
                }
            }
        }
    }

    fun hitOnRefresh() = load(refreshing = true)

    /** F5 reloads the contacts. */
    fun onKeyEvent(event: KeyEvent): Boolean {
        // Acts only on key-up, so one press reloads once. Other keys return false, which leaves
        // them to other handlers.
        if (event.type != KeyEventType.KeyUp || event.key != Key.F5) return false
        hitOnRefresh()
        return true
    }

    /** Hands [open] the link that a contact button stands for. */
    fun contactActionClicked(click: ContactItemClick, open: (Any?, String) -> Unit) {
        // An empty or missing Viber link shows the error instead. Otherwise open receives null and
        // the link.
        when (click) {
            is ContactItemClick.VIBER_CLICKED -> click.wrapper.contactData?.viberUrl?.takeIf { it.isNotEmpty() }?.let { open(null, it) }
                ?: showError("No Viber contact for this package")
        }
    }
}
