/*
 * Requests the course list once, when the view model is created. Null data becomes an empty list,
 * so the screen can tell a loaded empty list from one still loading, which is null.
 */
package com.selvario.home.ui.courses

import androidx.lifecycle.viewModelScope
import com.selvario.common.handler.uistate.CommonViewModel
import com.selvario.home.repository.ContentRepository
import com.selvario.models.content.CourseId
import com.selvario.network.apiresult.ResponseStatus
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** The courses whose tests the Courses tab lists. */
class CoursesViewModel(private val contentRepository: ContentRepository) : CommonViewModel() {
    private val _courses = MutableStateFlow<List<CourseId>?>(null)
    val courses: StateFlow<List<CourseId>?> = _courses.asStateFlow()

    init {
        // Launched only from init; there is no way to reload.
        viewModelScope.launch {
            contentRepository.getCourses().collect { result ->
                uiState.update { it.copy(isUiLoading = result is ResponseStatus.Loading) }
                when (result) {
                    is ResponseStatus.Success -> _courses.value = result.data.data.orEmpty()
                    is ResponseStatus.Error -> showError(result.message)
                    is ResponseStatus.Loading -> Unit
                }
            }
        }
    }
}
