/*
 * Renders the study packages for one lazy list item, reading the current list from observed state
 * and sending expand toggles to the view model.
 */
package com.midalio.home.study

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.selvario.home.ui.study.viewmodel.StudyViewModel
import com.selvario.models.home.StudyListResponse

class PackagesItemContent(
    private val packages: State<List<StudyListResponse>?>,
    private val viewModel: StudyViewModel,
    private val goSecondScreen: (String, String, String) -> Unit
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // A null state value is shown as an empty list instead of being skipped.
        val data = packages.value ?: emptyList()
        val expandedStates = viewModel.expandedStatesStudy

        // The view model holds the expansion state, so each toggle goes back through it.
        PackagesWithSubCourses(
            courseWithPackages = data,
            expandedStates = expandedStates,
            toggle = { viewModel.toggleExpandedState(it) },
            goSecondScreen = goSecondScreen
        )
    }
}
