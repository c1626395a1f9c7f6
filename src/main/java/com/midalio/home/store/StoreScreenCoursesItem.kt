/*
 * Renders the store's courses section as one lazy list item. invoke reads the current suggested
 * packages from a Compose State, using an empty list when it holds null. It hands them to
 * CourseWithPackages along with the view model's expanded states and a toggle that forwards the
 * row index to the view model. The buy and description callbacks pass through unchanged.
 */
package com.midalio.home.store

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.selvario.home.ui.store.viewmodel.StoreViewModel
import com.selvario.models.home.SuggestedPackages

class StoreScreenCoursesItem(
    private val courseWithPackages: State<List<SuggestedPackages>?>,
    private val viewModel: StoreViewModel,
    private val onBuyClicked: (
        type: String,
        suggestedPackage: String,
        ownedPackage: String,
        title: String,
        description: String,
        id: String,
        isDisabled: Boolean,
    ) -> Unit,
    private val goDescriptionScreen: (id: String) -> Unit,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        val suggestedPackages = courseWithPackages.value ?: emptyList()

        with(item) {
            val expandedStates = viewModel.expandedStatesStore

            // Keyed on the view model, so recompositions reuse the same toggle lambda instead of
            // creating a new one each time.
            val onToggleExpand = remember(viewModel) {
                { index: Int -> viewModel.toggleExpandedState(index) }
            }

            CourseWithPackages(
                courseWithPackages = suggestedPackages,
                expandedStates = expandedStates,
                toggle = onToggleExpand,
                onBuyClicked = onBuyClicked,
                goDescriptionScreen = goDescriptionScreen,
            )
        }
    }
}
