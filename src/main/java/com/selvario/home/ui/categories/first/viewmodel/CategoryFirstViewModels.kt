/*
 * Two first-level screens. CategoriesFirstViewModel loads the stored course through the shared
 * level base. NewCategoryFirstViewModel makes no request: it decodes a sub-course list passed as
 * JSON in its navigation route.
 */
package com.selvario.home.ui.categories.first.viewmodel

import androidx.compose.runtime.State
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.compose.runtime.derivedStateOf
import androidx.navigation.toRoute
import com.selvario.common.triggerer.Trigger
import com.selvario.home.NewCategoryFirst
import com.selvario.home.repository.ContentRepository
import com.selvario.home.ui.categories.common.CategoryLevelViewModel
import com.selvario.localstorage.SLocalStoreRepository
import com.selvario.models.home.PackageSubCourseId
import com.selvario.network.di.json
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** The student's course, first level of the older category chain. */
class CategoriesFirstViewModel(
    contentRepository: ContentRepository,
    @Suppress("UNUSED_PARAMETER") savedStateHandle: SavedStateHandle
) : CategoryLevelViewModel(contentRepository, "course", contentRepository.storedCourseId(), "Course") {
    /**
     * A StateFlow here, where the other levels keep their items in Compose state.
     */
    private val _subCourses = MutableStateFlow<List<PackageSubCourseId>?>(null)
    val subCourses: StateFlow<List<PackageSubCourseId>?> = _subCourses.asStateFlow()
    /**
     * Reads selectedTab and reports 0 while no tab has been chosen yet.
     */
    val initiallySelected: State<Int> = derivedStateOf { selectedTab.value ?: 0 }

    /**
     * Property initializers and init blocks run in declaration order, so _subCourses exists before
     * load can reach showItems.
     */
    init {
        load()
    }

    override fun showItems(items: List<PackageSubCourseId>) {
        _subCourses.value = items
    }

    /**
     * Reloads only while Trigger.shouldRefreshFirstCategory is up.
     */
    fun autoTrigger() = reloadOn(Trigger.shouldRefreshFirstCategory)
}

/** Picks one of a package's sub-courses; the list comes with the route. */
class NewCategoryFirstViewModel(
    @Suppress("UNUSED_PARAMETER") localStore: SLocalStoreRepository,
    savedStateHandle: SavedStateHandle
) : ViewModel() {
    /**
     * The route is decoded once, when the view model is built.
     */
    private val route = savedStateHandle.toRoute<NewCategoryFirst>()
    val pageTitle: String = route.name
    /**
     * Malformed route JSON gives an empty list instead of an exception.
     */
    val subCourses: List<PackageSubCourseId> = runCatching { json.decodeFromString<List<PackageSubCourseId>>(route.json) }.getOrDefault(emptyList())
}
