/*
 * The subject level of the older chain. Its id and title come from the CategoryThird route, and
 * the screen also gets the course, sub-course and subject ids as plain strings. load() runs in
 * init, and the third-level refresh flag drives reloads.
 */
package com.selvario.home.ui.categories.third.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.toRoute
import com.selvario.common.triggerer.Trigger
import com.selvario.home.CategoryThird
import com.selvario.home.repository.ContentRepository
import com.selvario.home.ui.categories.common.CategoryLevelViewModel
import com.selvario.models.home.PackageSubCourseId

/** A subject, third level of the older category chain; its items are chapters. */
class CategoriesThirdViewModel(
    contentRepository: ContentRepository,
    savedStateHandle: SavedStateHandle
) : CategoryLevelViewModel(
    contentRepository, "subject",
    savedStateHandle.toRoute<CategoryThird>().subjectId, savedStateHandle.toRoute<CategoryThird>().subCourseName
) {
    /**
     * Decoded once more here, for the fields the superclass call cannot share.
     */
    private val route = savedStateHandle.toRoute<CategoryThird>()
    /**
     * Missing route ids become empty strings, so subjectId can be empty while the base, given
     * null, shows its error.
     */
    val courseId: String = route.courseId.orEmpty()
    val subCourseId: String = route.subCourseId.orEmpty()
    val subjectId: String = route.subjectId.orEmpty()
    private val _subCourses = mutableStateOf<List<PackageSubCourseId>?>(null)
    val subCourses: State<List<PackageSubCourseId>?> = _subCourses
    val initiallySelected: MutableState<Int?> = selectedTab

    init {
        // Runs after _subCourses is initialized, which showItems needs.
        load()
    }

    override fun showItems(items: List<PackageSubCourseId>) {
        _subCourses.value = items
    }

    fun autoTrigger() = reloadOn(Trigger.shouldRefreshThirdCategory)
}
