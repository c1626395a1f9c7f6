/*
 * Shows the profile stored on the device and offers sign-out and account deletion. Both actions
 * end by sending NavigateUp.
 */
package com.selvario.home.ui.profile.viewmodel

import androidx.lifecycle.viewModelScope
import com.selvario.common.handler.event.CommonNavigationEvent
import com.selvario.common.handler.uistate.CommonViewModel
import com.selvario.home.repository.HomeRepository
import com.selvario.localstorage.SLocalStoreRepository
import com.selvario.network.apiresult.ResponseStatus
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** The stored profile, and signing out or deleting the account, after which the app returns to sign-in. */
class ProfileViewModel(
    private val homeRepository: HomeRepository,
    localStore: SLocalStoreRepository
) : CommonViewModel() {
    /**
     * Read once from local storage at construction. These flows are never updated here, so edits
     * made elsewhere appear only in a new instance.
     */
    val profilePicture: StateFlow<String?> = MutableStateFlow(localStore.getDataSync("imageUri"))
    val fullName: StateFlow<String?> = MutableStateFlow(localStore.getDataSync("name"))
    val email: StateFlow<String?> = MutableStateFlow(localStore.getDataSync("email"))
    val phoneNumber: StateFlow<String?> = MutableStateFlow(localStore.getDataSync("phoneNumber"))

    fun signOut() {
        viewModelScope.launch {
            // Navigation happens only inside onPrimary, and no loading flag is set here.
            homeRepository.logout().collect { result -> result.onPrimary { navigate(CommonNavigationEvent.NavigateUp) } }
        }
    }

    fun hitDeleteAccount() {
        viewModelScope.launch {
            homeRepository.hitAccountDelete().collect { result ->
                uiState.update { it.copy(isDeleteAccountButtonLoading = result is ResponseStatus.Loading) }
                when (result) {
                    is ResponseStatus.Success -> navigate(CommonNavigationEvent.NavigateUp)
                    is ResponseStatus.Error -> showError(result.message)
                    is ResponseStatus.Loading -> Unit
                }
            }
        }
    }
}
