/*
 * Three paged chapter lists for one sub-course, which differ only in content type and in the names
 * of the state they expose. The base builds a PagedList whose loader calls getChapters, refreshes
 * it in init, and keeps per-row expansion. Subclasses re-expose chapters.state and expandedStates
 * under screen-specific names. All three share one refresh flag, and only the tests list lowers
 * it. NewCategoriesSecondViewModel holds just the title.
 */
package com.selvario.home.ui.categories.newsecond.viewmodel

import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.selvario.common.handler.paging.PagedList
import com.selvario.common.triggerer.Trigger
import com.selvario.home.NewCategorySecond
import com.selvario.home.repository.ContentRepository
import com.selvario.home.ui.categories.common.ContentPackageViewModel
import com.selvario.models.PagingState
import com.selvario.models.home.SuggestedSubject
import kotlinx.coroutines.flow.StateFlow

/**
 * The chapters of the route's sub-course with one kind of content ("videos", "notes" or "tests"),
 * page by page; each chapter can be expanded to show all its items.
 */
abstract class ChapterContentViewModel(
    contentRepository: ContentRepository,
    savedStateHandle: SavedStateHandle,
    type: String
) : ContentPackageViewModel(contentRepository) {
    private val route = savedStateHandle.toRoute<NewCategorySecond>()
    val pageTitle: String = route.subCourseName.orEmpty()
    /**
     * The lambda is the page loader that PagedList calls with a page number and a limit. A missing
     * subCourseId is sent as an empty string.
     */
    protected val chapters = PagedList(viewModelScope, uiState) { page, limit ->
        contentRepository.getChapters(route.subCourseId.orEmpty(), type, page, limit)
    }
    /**
     * Keyed by row index, not by chapter, so expansion stays with a row position across refreshes.
     * A missing key means the row is collapsed.
     */
    protected val expandedStates: SnapshotStateMap<Int, Boolean> = mutableStateMapOf()

    init {
        // chapters is declared above this block, so it is initialized before the first refresh.
        chapters.refresh()
    }

    fun loadNextPage() = chapters.loadNextPage()

    fun toggleExpandedState(index: Int) {
        // For example, the first toggle of index 2 reads null, treats it as false and stores true.
        expandedStates[index] = !(expandedStates[index] ?: false)
    }

    /** Reloads after a purchase elsewhere; the tests list, which the screen reloads last, lowers the shared flag. */
    open fun autoTrigger() {
        // The flag is not lowered here, so each of the three lists can still see it up and
        // refresh.
        if (Trigger.shouldRefreshNewSecondCategory.value) chapters.refresh()
    }
}

class ChapterWithVideosViewModel(contentRepository: ContentRepository, savedStateHandle: SavedStateHandle) :
    ChapterContentViewModel(contentRepository, savedStateHandle, "videos") {
    val chapterWithVideoPageState: StateFlow<PagingState<SuggestedSubject>> = chapters.state
    val expandedStatesVideos: SnapshotStateMap<Int, Boolean> = expandedStates
}

class ChaptersWithNotesViewModel(contentRepository: ContentRepository, savedStateHandle: SavedStateHandle) :
    ChapterContentViewModel(contentRepository, savedStateHandle, "notes") {
    val chapterWithNotesPageState: StateFlow<PagingState<SuggestedSubject>> = chapters.state
    val expandedStatesNotes: SnapshotStateMap<Int, Boolean> = expandedStates
}

class ChapterWithTestViewModel(contentRepository: ContentRepository, savedStateHandle: SavedStateHandle) :
    ChapterContentViewModel(contentRepository, savedStateHandle, "tests") {
    val chapterWithTestPageState: StateFlow<PagingState<SuggestedSubject>> = chapters.state
    val expandedStatesTests: SnapshotStateMap<Int, Boolean> = expandedStates

    /**
     * Relies on being called after the videos and notes lists have checked the shared flag; if it
     * ran first, the flag would be down by the time they checked.
     */
    override fun autoTrigger() {
        super.autoTrigger()
        // Lowered only after this list's own refresh has been started by super.
        Trigger.shouldRefreshNewSecondCategory.value = false
    }
}

/** The sub-course whose chapters the three lists above show. */
class NewCategoriesSecondViewModel(
    @Suppress("UNUSED_PARAMETER") contentRepository: ContentRepository,
    savedStateHandle: SavedStateHandle
) : ViewModel() {
    /**
     * Only the route's title is read; the repository is not used.
     */
    val pageTitle: String = savedStateHandle.toRoute<NewCategorySecond>().subCourseName.orEmpty()
}
