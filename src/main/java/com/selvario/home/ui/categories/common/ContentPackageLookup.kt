/*
 * Shared by the category view models. Given a locked item, it fetches the id of the package that
 * unlocks it and publishes that id in contentPackageId for the screen to act on.
 */
package com.selvario.home.ui.categories.common

import androidx.lifecycle.viewModelScope
import com.selvario.common.handler.uistate.CommonViewModel
import com.selvario.home.repository.ContentRepository
import com.selvario.network.apiresult.ResponseStatus
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** A view model whose paid items, when not bought, send the student to the package that opens them. */
abstract class ContentPackageViewModel(protected val contentRepository: ContentRepository) : CommonViewModel() {
    private val _contentPackageId = MutableStateFlow<String?>(null)
    val contentPackageId: StateFlow<String?> = _contentPackageId.asStateFlow()

    /** Looks up the package that opens the item [contentId] of [type] ("video", "note" or "test"). */
    fun getContentPackageId(contentId: String, type: String) {
        // Reset to null first because a StateFlow does not re-emit an equal value. Without the
        // reset, asking twice for the same package would not notify the screen the second time.
        _contentPackageId.value = null
        viewModelScope.launch {
            contentRepository.getContentPackageId(contentId, type).collect { result ->
                uiState.update { it.copy(isVerificationLoading = result is ResponseStatus.Loading) }
                when (result) {
                    is ResponseStatus.Success -> _contentPackageId.value = result.data.data?.packageId
                    is ResponseStatus.Error -> showError(result.message)
                    is ResponseStatus.Loading -> Unit
                }
            }
        }
    }
}
