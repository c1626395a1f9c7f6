/*
 * Renders the category package groups as one dashboard list item, inside a full-width column whose
 * size changes animate. The instance is built with the package state, the view model and
 * navigation callbacks, and its invoke function passes them to CategoryPackagesSection, so taps
 * there reach the caller's callbacks.
 */
package com.midalio.home.dashboard

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import com.midalio.home.dashboard.components.CategoryPackagesSection
import com.selvario.home.dashboard.viewmodel.DashboardViewModel
import com.selvario.models.home.CategoryPackageGroup

class DashboardScreenItemContent(
    private val categoryPackages: State<List<CategoryPackageGroup>>,
    private val viewModel: DashboardViewModel,
    private val onBuyClicked: (courseId: String, packageId: String, categoryId: String, categoryTitle: String, packageImage: String, packageName: String, isCategoryItem: Boolean) -> Unit,
    private val goDescriptionScreen: (packageId: String) -> Unit,
    private val goSecondScreen: (courseId: String, subCourseId: String, subCourseName: String) -> Unit,
    private val goCategoryFirstScreen: (pageTitle: String, subCoursesJson: String) -> Unit,
    private val goStudyScreen: () -> Unit
) {

    /**
     * As an operator function, a caller can invoke the instance directly like a composable within
     * a lazy list item.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
        ) {
            // The spring with no bounce and medium stiffness makes the section grow or shrink
            // smoothly, without overshooting, when its content changes size.
            Column(
                modifier = Modifier
                    .animateContentSize(
                        animationSpec = spring(
                            dampingRatio = Spring.DampingRatioNoBouncy,
                            stiffness = Spring.StiffnessMedium
                        )
                    )
            ) {
                // Reading categoryPackages.value here makes this recompose whenever the State gets
                // a new list. A null courseId is passed as an empty string, and the navigation
                // lambdas just forward their arguments.
                CategoryPackagesSection(
                    categoryPackages = categoryPackages.value,
                    courseId = viewModel.courseId ?: "",
                    onBuyClicked = onBuyClicked,
                    goDescriptionScreen = { packageId ->
                        goDescriptionScreen(packageId)
                    },
                    goSecondScreen = { courseId, subCourseId, subCourseName ->
                        goSecondScreen(courseId, subCourseId, subCourseName)
                    },
                    goCategoryFirstScreen = { pageTitle, subCoursesJson ->
                        goCategoryFirstScreen(pageTitle, subCoursesJson)
                    },
                    goStudyScreen = {
                        goStudyScreen()
                    }
                )
            }
        }
    }
}
