/*
 * The chapter level of the older chain. Its id and title come from the CategoryFourth route, which
 * is decoded twice in the superclass call because no property can exist before the superclass
 * constructor runs. load() is called from init, and the fourth-level refresh flag drives reloads.
 */
package com.selvario.home.ui.categories.fourth.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.toRoute
import com.selvario.common.triggerer.Trigger
import com.selvario.home.CategoryFourth
import com.selvario.home.repository.ContentRepository
import com.selvario.home.ui.categories.common.CategoryLevelViewModel
import com.selvario.models.home.PackageSubCourseId

/** A chapter, last level of the older category chain; its items are topics. */
class CategoriesFourthViewModel(
    contentRepository: ContentRepository,
    savedStateHandle: SavedStateHandle
) : CategoryLevelViewModel(
    contentRepository, "chapter",
    savedStateHandle.toRoute<CategoryFourth>().chapterId, savedStateHandle.toRoute<CategoryFourth>().chapterName
) {
    private val _subCourses = mutableStateOf<List<PackageSubCourseId>?>(null)
    val subCourses: State<List<PackageSubCourseId>?> = _subCourses
    /**
     * The same state object as selectedTab, so a tab the screen writes here changes the base's
     * chosen tab.
     */
    val initiallySelected: MutableState<Int?> = selectedTab

    init {
        // Runs after _subCourses is initialized, which showItems needs.
        load()
    }

    override fun showItems(items: List<PackageSubCourseId>) {
        _subCourses.value = items
    }

    /**
     * Reloads only while Trigger.shouldRefreshFourthCategory is up.
     */
    fun autoTrigger() = reloadOn(Trigger.shouldRefreshFourthCategory)
}
