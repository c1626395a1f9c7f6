/*
 * The sub-course level of the older chain. Its id comes from the sub-course id kept in local
 * storage rather than from the route. load() runs in init, and the second-level refresh flag
 * drives reloads.
 */
package com.selvario.home.ui.categories.second.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import com.selvario.common.triggerer.Trigger
import com.selvario.home.repository.ContentRepository
import com.selvario.home.ui.categories.common.CategoryLevelViewModel
import com.selvario.models.home.PackageSubCourseId

/** The student's sub-course, second level of the older category chain; its items are subjects. */
class CategoriesSecondViewModel(
    contentRepository: ContentRepository,
    @Suppress("UNUSED_PARAMETER") savedStateHandle: SavedStateHandle
) : CategoryLevelViewModel(contentRepository, "subcourse", contentRepository.storedSubCourseId(), "Sub-course") {
    private val _subCourses = mutableStateOf<List<PackageSubCourseId>?>(null)
    val subCourses: State<List<PackageSubCourseId>?> = _subCourses
    /**
     * The same state object as selectedTab.
     */
    val initiallySelected: MutableState<Int?> = selectedTab
    /**
     * Reads the stored id again. It becomes an empty string when missing, whereas the base
     * receives null and shows its error instead.
     */
    val subCourseId: String = contentRepository.storedSubCourseId().orEmpty()

    init {
        // Runs after _subCourses is initialized, which showItems needs.
        load()
    }

    override fun showItems(items: List<PackageSubCourseId>) {
        _subCourses.value = items
    }

    /**
     * Reloads only while Trigger.shouldRefreshSecondCategory is up.
     */
    fun autoTrigger() = reloadOn(Trigger.shouldRefreshSecondCategory)
}
