/*
 * Starts three requests at once in init. Only the package-detail request drives the loader, the
 * errors and the buy button. The FAQ and review requests fill their lists only on Success and
 * otherwise stay silent.
 */
package com.selvario.home.ui.description.viewmodel

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.selvario.common.handler.uistate.CommonViewModel
import com.selvario.home.Description
import com.selvario.home.repository.ContentRepository
import com.selvario.home.repository.StoreRepository
import com.selvario.models.home.Course
import com.selvario.models.home.Faq
import com.selvario.models.home.Review
import com.selvario.network.apiresult.ResponseStatus
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** A package's description: its details, sub-courses, instructors, FAQ and reviews. Buying is offered unless it is owned. */
class DescriptionViewModel(
    storeRepository: StoreRepository,
    contentRepository: ContentRepository,
    savedStateHandle: SavedStateHandle
) : CommonViewModel() {
    /**
     * A missing id becomes an empty string, which is still requested.
     */
    val packageId: String = savedStateHandle.toRoute<Description>().packageId.orEmpty()
    private val _course = mutableStateOf<Course?>(null)
    val course: State<Course?> = _course
    private val _faqList = mutableStateOf<List<Faq>?>(null)
    val faqList: State<List<Faq>?> = _faqList
    private val _topReviews = mutableStateOf<List<Review>?>(null)
    val topReviews: State<List<Review>?> = _topReviews

    init {
        viewModelScope.launch {
            storeRepository.getPackageDetail(packageId).collect { result ->
                uiState.update { it.copy(isUiLoading = result is ResponseStatus.Loading) }
                when (result) {
                    is ResponseStatus.Success -> {
                        _course.value = result.data.data
                        // The button is disabled only when isPurchased is true. A false or null
                        // value writes false, which enables buying.
                        uiState.update { it.copy(isPrimaryButtonDisabled = result.data.data?.isPurchased == true) }
                    }
                    is ResponseStatus.Error -> showError(result.message)
                    is ResponseStatus.Loading -> Unit
                }
            }
        }
        viewModelScope.launch {
            // Errors and Loading are ignored, so on failure the FAQ list stays null.
            contentRepository.getPackageFaqs(packageId).collect { (it as? ResponseStatus.Success)?.let { s -> _faqList.value = s.data.data } }
        }
        viewModelScope.launch {
            contentRepository.getPackageReviews(packageId).collect { (it as? ResponseStatus.Success)?.let { s -> _topReviews.value = s.data.data } }
        }
    }

    /** Shows a purchase's outcome; a successful one also stops offering to buy. */
    fun showError(message: String, isSuccess: Boolean) {
        // The OR keeps the button disabled once it is. For example, already disabled with
        // isSuccess false stays disabled.
        uiState.update { it.copy(error = message, isPrimaryButtonDisabled = it.isPrimaryButtonDisabled || isSuccess) }
    }
}
