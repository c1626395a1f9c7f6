package com.midalio.home.store

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import astra.composeapp.generated.resources.Res
import astra.composeapp.generated.resources.icon_store
import com.midalio.home.store.components.CourseWithContentCard
import com.selvario.components.button.secondary.SSecondaryButton
import com.selvario.models.home.SuggestedPackages
import org.jetbrains.compose.resources.painterResource

/**
 * One course card listing its packages, collapsed to two until toggled; expansion state is owned
 * by the caller.
 */
@Composable
private fun CourseGroupItem(
    item: SuggestedPackages,
    index: Int,
    isExpanded: Boolean,
    onToggle: () -> Unit,
    onBuyClicked: (id: String, name: String, price: String, validValue: String, validPeriod: String, icon: String, isCourse : Boolean) -> Unit,
    goDescriptionScreen: (courseId:String) -> Unit = { }
) {
    // The number shown is 1-based, and a null package list is counted as 0.
    CourseWithContentCard(index+1, item.courseName, painterResource(Res.drawable.icon_store) , false, subtitle = "${item.packages?.size?:0} Packages", modifier = Modifier.padding(bottom = 24.dp), imgUrl = item.image){
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(12.dp))
                .background(MaterialTheme.colorScheme.secondaryContainer),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Collapsed groups show only the first two packages
            val displayedContent = remember(item.packages, isExpanded) {
                // Recomputed only when the list or expansion changes; take(2) returns the whole
                // list when it is shorter.
                if (isExpanded) item.packages else item.packages?.take(2)
            }
            displayedContent?.forEach { item ->
                key(item.id) {
                    // Missing ids, names, validity periods and images are passed to onBuyClicked
                    // as empty strings. A null validity becomes the text "null". The trailing true
                    // marks the purchase as a course.
                    OptimizedCourseCardNew(
                        packageItem = item,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 12.dp, vertical = 16.dp),
                        onBuyClick = {
                            onBuyClicked(
                                item.id ?: "",
                                item.packageName ?: "",
                                item.packageDiscountprice.toString(),
                                item.validity?.valid.toString(),
                                item.validity?.period ?: "",
                                item.bannerImage ?: "",
                                true
                            )
                        },
                        onClick = { item.id?.let { goDescriptionScreen(it) } }
                    )
                }
            }
            // Keeps bottom padding inside the rounded background, even when no package is shown.
            Spacer(Modifier.height(12.dp))
        }

        // This reads as (size ?: 0) > 2, so the toggle appears only when packages are hidden while
        // collapsed.
        if (item.packages?.size ?: 0 > 2) {
            SSecondaryButton(
                text = if (isExpanded) "See less" else "See more",
                modifier = Modifier
                    .padding(top = 16.dp)
                    .height(38.dp)
                    .fillMaxWidth(),
                textColor = MaterialTheme.colorScheme.primary,
                onClick = onToggle
            )
        }
    }
}
