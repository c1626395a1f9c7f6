/*
 * Gives each of three test lists of a course its own paged loader; the lists differ only in the
 * type string sent to the server. Each list loads its first page at construction and loads more
 * pages on demand. After a purchase, a shared Trigger flag asks the lists to reload. Every list
 * refreshes while the flag is raised, and the subjective list lowers it after its own refresh, so
 * the lists reloaded before it still see it raised.
 */
package com.selvario.home.ui.testlist.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.selvario.common.handler.paging.PagedList
import com.selvario.common.triggerer.Trigger
import com.selvario.home.TestList
import com.selvario.home.repository.ContentRepository
import com.selvario.home.ui.categories.common.ContentPackageViewModel
import com.selvario.models.PagingState
import com.selvario.models.content.StudyTestResponse
import kotlinx.coroutines.flow.StateFlow

/** The route's course's tests of one [type] ("chapter_wise", "complete_set" or "subjective"), page by page. */
abstract class TestPageViewModel(
    contentRepository: ContentRepository,
    savedStateHandle: SavedStateHandle,
    type: String
) : ContentPackageViewModel(contentRepository) {
    /**
     * The route gives the course id, sent as the empty string when absent, and the name shown.
     */
    private val route = savedStateHandle.toRoute<TestList>()
    val courseName: String = route.name.orEmpty()
    /**
     * PagedList calls this loader with a page number and limit; it asks for this course's tests of
     * this list's type.
     */
    private val tests = PagedList(viewModelScope, uiState) { page, limit -> contentRepository.getTests(route.id.orEmpty(), type, page, limit) }
    val testPageState: StateFlow<PagingState<StudyTestResponse>> = tests.state

    init {
        // Loads the first page at construction.
        tests.refresh()
    }

    fun loadChaptersNextPage() = tests.loadNextPage()

    /** Reloads after a purchase elsewhere; the subjective list, which the screen reloads last, lowers the shared flag. */
    open fun autoTrigger() {
        // Refreshes only while the flag is raised, and leaves it raised.
        if (Trigger.shouldRefreshTestScreen.value) tests.refresh()
    }
}

class ChapterWiseTestViewModel(contentRepository: ContentRepository, savedStateHandle: SavedStateHandle) :
    TestPageViewModel(contentRepository, savedStateHandle, "chapter_wise")

class CompleteSetViewModel(contentRepository: ContentRepository, savedStateHandle: SavedStateHandle) :
    TestPageViewModel(contentRepository, savedStateHandle, "complete_set")

class SubjectiveWiseTestViewModel(contentRepository: ContentRepository, savedStateHandle: SavedStateHandle) :
    TestPageViewModel(contentRepository, savedStateHandle, "subjective") {
    /**
     * Refreshes first, then lowers the flag for all lists.
     */
    override fun autoTrigger() {
        super.autoTrigger()
        Trigger.shouldRefreshTestScreen.value = false
    }
}

/** The course whose tests the three lists show. */
class TestListViewModel(
    @Suppress("UNUSED_PARAMETER") contentRepository: ContentRepository,
    savedStateHandle: SavedStateHandle
) : ViewModel() {
    /**
     * Only the route's name is read.
     */
    val courseName: String = savedStateHandle.toRoute<TestList>().name.orEmpty()
}
