package com.midalio.home.store

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.selvario.models.home.SuggestedPackages

// Lays out the course list, one expandable group per course, followed by a bottom spacer.
@Composable
fun CourseWithPackages(
    courseWithPackages: List<SuggestedPackages>,
    expandedStates: SnapshotStateMap<Int, Boolean>,
    toggle: (Int) -> Unit,
    onBuyClicked: ((
        courseId: String,
        packageGroupId: String,
        packageId: String,
        pricingId: String,
        courseName: String,
        packageName: String,
        isUpdateVoucher : Boolean
    ) -> Unit)? = remember { { _, _, _, _, _, _, _ -> } },
    goDescriptionScreen: ((siPackageId: String) -> Unit)? = remember { { _ -> } }
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp)
    ) {
        // Expansion is looked up by list position, not course identity, so reordering the list
        // moves an open state to whichever course lands at that index. A missing entry reads as
        // collapsed.
        courseWithPackages.forEachIndexed { courseIndex, iter ->
            // Keyed by course name, package count and position so each group keeps its own state
            key("${iter.courseName}_${iter.packages?.size}_$courseIndex") {
                // A change in package count alters the key, so the group's remembered state starts
                // over. A null package list puts the text "null" in the key.
                CourseGroupItem(
                    item = iter,
                    courseIndex = courseIndex,
                    isExpanded = expandedStates[courseIndex] ?: false,
                    toggle = { toggle(courseIndex) },
                    onBuyClicked = onBuyClicked,
                    goDescriptionScreen = goDescriptionScreen
                )
            }
        }
        // Its height is only the navigation bar inset plus 12dp, which keeps the last group clear
        // of the system bar.
        Spacer(modifier = Modifier.navigationBarsPadding().padding(bottom = 12.dp))
    }
}
