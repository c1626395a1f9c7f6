/*
 * Shows one CMS page chosen by the route's index. cmsPage maps the index to a display title and a
 * page key, and the view model fetches that page's Terms once.
 */
package com.selvario.home.ui.policies

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.selvario.common.handler.uistate.CommonViewModel
import com.selvario.home.Policies
import com.selvario.home.repository.HomeRepository
import com.selvario.models.home.Terms
import com.selvario.network.apiresult.ResponseStatus
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** The CMS page of a policy: 1 privacy policy, 2 terms and conditions, 3 contact us; each shown with its title. */
internal fun cmsPage(index: Int): Pair<String, String>? = when (index) {
    // For example, index 2 gives the title "Terms and Conditions" and requests the page "terms".
    1 -> "Privacy Policy" to "privacy"
    2 -> "Terms and Conditions" to "terms"
    3 -> "Contact Us" to "contact"
    else -> null
}

class PoliciesViewModel(homeRepository: HomeRepository, savedStateHandle: SavedStateHandle) : CommonViewModel() {
    /**
     * Null for any index other than 1 to 3.
     */
    private val page = cmsPage(savedStateHandle.toRoute<Policies>().index)
    /**
     * The title is known from the index alone, before the page loads.
     */
    private val _title = mutableStateOf(page?.first.orEmpty())
    val title: State<String> = _title
    private val _termsResponse = mutableStateOf<Terms?>(null)
    val termsResponse: State<Terms?> = _termsResponse

    init {
        // An unknown index shows an error, sends no request and leaves the title empty.
        if (page == null) showError("This page does not exist")
        else viewModelScope.launch {
            homeRepository.getCms(page.second).collect { result ->
                uiState.update { it.copy(isUiLoading = result is ResponseStatus.Loading) }
                // termsResponse stays null until a success arrives.
                when (result) {
                    is ResponseStatus.Success -> _termsResponse.value = result.data.data
                    is ResponseStatus.Error -> showError(result.message)
                    is ResponseStatus.Loading -> Unit
                }
            }
        }
    }
}
