/*
 * Base for the older category levels. A subclass passes its level name and id, then calls load()
 * from its own init. load collects the category content, and show() splits it into four parts: the
 * next-level items (handed to the subclass's showItems), three content lists, four presence flags
 * and a first tab. reloadOn ties a reload to one of the global refresh flags.
 */
package com.selvario.home.ui.categories.common

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.selvario.home.repository.CategoryContent
import com.selvario.home.repository.ContentRepository
import com.selvario.models.content.NotesResponse
import com.selvario.models.content.StudyTestResponse
import com.selvario.models.home.PackageSubCourseId
import com.selvario.models.home.VideosResponse
import com.selvario.network.apiresult.ResponseStatus
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * One level of the older category chain (course, sub-course, subject, chapter): its items of the
 * next level, and its videos, notes and tests, one tab each (0 to 3). The first tab that has
 * something is chosen when the content comes.
 */
abstract class CategoryLevelViewModel(
    contentRepository: ContentRepository,
    private val level: String,
    private val id: String?,
    title: String?
) : ContentPackageViewModel(contentRepository) {
    val pageTitle: String = title.orEmpty()
    protected val content = mutableStateOf<CategoryContent?>(null)

    private val _videoList = mutableStateOf<List<VideosResponse>?>(null)
    val videoList: State<List<VideosResponse>?> = _videoList
    private val _notes = mutableStateOf<List<NotesResponse>?>(null)
    val notes: State<List<NotesResponse>?> = _notes
    private val _testLists = mutableStateOf<List<StudyTestResponse>?>(null)
    val testLists: State<List<StudyTestResponse>?> = _testLists

    /**
     * Indices follow the tab order: 0 is items, 1 is videos, 2 is notes, 3 is tests. The list
     * built in show must keep the same order.
     */
    private val present = List(4) { mutableStateOf(false) }
    val isTopicPresent: State<Boolean> = present[0]
    val isVideoPresent: State<Boolean> = present[1]
    val isNotePresent: State<Boolean> = present[2]
    val isTestPresent: State<Boolean> = present[3]

    /** The chosen tab; null until the content comes. */
    val selectedTab: MutableState<Int?> = mutableStateOf(null)

    /**
     * Called from show with the next-level items, or with an empty list when there are none.
     */
    protected abstract fun showItems(items: List<PackageSubCourseId>)

    /** Loads the level; each subclass calls it once its own state is set up. */
    protected fun load() {
        // With no id, no request is made and only the error is shown.
        if (id == null) return showError("Nothing to show here yet")
        viewModelScope.launch {
            // Every call launches a new collection, so calling load twice runs two requests.
            contentRepository.getCategoryContent(level, id).collect { result ->
                uiState.update { it.copy(isUiLoading = result is ResponseStatus.Loading) }
                when (result) {
                    is ResponseStatus.Success -> result.data.data?.let { show(it) }
                    is ResponseStatus.Error -> showError(result.message)
                    is ResponseStatus.Loading -> Unit
                }
            }
        }
    }

    private fun show(data: CategoryContent) {
        content.value = data
        showItems(data.subCourses.orEmpty())
        _videoList.value = data.videos.orEmpty()
        _notes.value = data.notes.orEmpty()
        _testLists.value = data.tests.orEmpty()
        // For example, empty subCourses, videos [v], null notes and tests [t] give the flags
        // false, true, false, true.
        listOf(data.subCourses, data.videos, data.notes, data.tests).forEachIndexed { index, list -> present[index].value = !list.isNullOrEmpty() }
        // The example above selects tab 1. If every list is empty, indexOfFirst returns -1, which
        // is coerced to 0. The tab is set only while it is null, so a reload keeps the tab the
        // student chose.
        if (selectedTab.value == null) selectedTab.value = present.indexOfFirst { it.value }.coerceAtLeast(0)
    }

    /** Reloads after a purchase elsewhere when [flag] is up, then lowers it. */
    protected fun reloadOn(flag: MutableState<Boolean>) {
        // The flag is lowered as soon as the reload is launched, not when it finishes, so a reload
        // that fails is not retried.
        if (!flag.value) return
        load()
        flag.value = false
    }
}
