/*
 * Renders the dashboard's package rows and the tap actions behind each card. Each course group
 * gets a title and a horizontal lazy row. The card content, keys and content types come from
 * helper builders that receive the same package list. Tap actions are small callable classes that
 * hold the package and its callbacks, so a card only deals with plain functions.
 * CategoryPackageContinueLearningAction picks the destination from how many sub-courses a package
 * has.
 */
package com.midalio.home.dashboard.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.selvario.common.handler.formatting.formatDecimal
import com.selvario.components.button.SButton
import com.selvario.components.button.secondary.SSecondaryButton
import com.selvario.components.card.SCard
import com.selvario.components.image.SImageViewAsync
import com.selvario.components.text.STextView
import com.selvario.models.home.CategoryPackageGroup
import com.selvario.models.home.Course
import com.selvario.network.di.json

/** Where "Continue learning" leads: one sub-course opens its chapters, several the picker, none the Study tab. */
class CategoryPackageContinueLearningAction(
    private val pack: Course,
    private val onDollar: () -> Unit,
    private val onDirect: (String, String, String) -> Unit,
    private val courseId: String,
    private val onMultiple: (String, String) -> Unit
) : () -> Unit {
    /**
     * For one sub-course, it opens that sub-course directly, using the sub-course's own course id
     * when set and the outer course id otherwise. For three sub-courses, the list is encoded to
     * JSON and passed to the picker with the package name. An empty or missing list runs onDollar.
     */
    override fun invoke() {
        val subCourses = pack.subCourseIds.orEmpty()
        when {
            subCourses.size == 1 -> subCourses[0].let { onDirect(it.courseId ?: courseId, it.id, it.subCourseName.orEmpty()) }
            subCourses.size > 1 -> onMultiple(pack.packageName.orEmpty(), json.encodeToString(subCourses))
            else -> onDollar()
        }
    }
}

/** A tap on a package opens its description. */
class CategoryPackageClickAction(private val onPackageClicked: (String) -> Unit, private val pack: Course) : () -> Unit {
    override fun invoke() {
        // A package with no id ignores the tap.
        pack.id?.let(onPackageClicked)
    }
}

/** A package on the dashboard: bought ones continue learning, the others can be bought. */
@Composable
fun CategoryPackageCard(pack: Course, onBuy: () -> Unit, onContinueLearning: () -> Unit, onClick: () -> Unit) {
    SCard(modifier = Modifier.width(260.dp).padding(end = 12.dp), onClick = onClick) {
        Column(Modifier.padding(12.dp)) {
            SImageViewAsync(pack.bannerImage.orEmpty(), Modifier.fillMaxWidth().height(120.dp).clip(RoundedCornerShape(8.dp)))
            Spacer(Modifier.height(8.dp))
            STextView(pack.packageName.orEmpty(), style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.SemiBold), maxLines = 2)
            Spacer(Modifier.height(4.dp))
            // Only a currency of "usd", in any letter case, gets "$"; every other value, including
            // null, gets "Rs.".
            val currency = if (pack.currency?.lowercase() == "usd") "$" else "Rs."
            // Only the discounted price is shown, formatted to two decimals.
            STextView("$currency ${pack.packageDiscountprice.formatDecimal(2)}", color = MaterialTheme.colorScheme.primary)
            Spacer(Modifier.height(8.dp))
            // Only an explicit true counts as purchased; a null or false value shows Buy Now.
            if (pack.isPurchased == true) SSecondaryButton(text = "Continue learning", modifier = Modifier.fillMaxWidth(), onClick = onContinueLearning)
            else SButton(text = "Buy Now", onClick = onBuy)
        }
    }
}

/** The packages of each course, one row of cards per course. */
@Composable
fun CategoryPackagesSection(
    categoryPackages: List<CategoryPackageGroup>,
    courseId: String,
    onBuyClicked: (String, String, String, String, String, String, Boolean) -> Unit,
    goDescriptionScreen: (String) -> Unit,
    goSecondScreen: (String, String, String) -> Unit,
    goCategoryFirstScreen: (String, String) -> Unit,
    goStudyScreen: () -> Unit
) {
    Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
        // Each group adds a title row and a LazyRow inside a plain Column, so every group is
        // composed at once rather than lazily.
        categoryPackages.forEach { group ->
            val packages = group.packages.orEmpty()
            Row(Modifier.padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                STextView(group.title.orEmpty(), style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.SemiBold))
            }
            // The content builder is rebuilt for each group with that group's own package list.
            val itemContent = CategoryPackagesItemContent(packages, onBuyClicked, goStudyScreen, goSecondScreen, courseId, goCategoryFirstScreen, goDescriptionScreen)
            LazyRow(contentPadding = PaddingValues(horizontal = 16.dp)) {
                // The key is the package id, or the package's position found by identity when the
                // id is null. For example, a third package with no id gets key 2.
                items(
                    count = packages.size,
                    key = CategoryPackagesItemKey({ (it as Course).id ?: packages.indexOfFirst { pack -> pack === it } }, packages),
                    contentType = CategoryPackagesItemContentType(CategoryPackagesNoContentType, packages)
                ) { index -> itemContent(this, index) }
            }
        }
    }
}
