/*
 * Composes one course package card in a lazy list by reading the course at the given index and
 * passing it to CategoryPackageCard with three callbacks. Each callback is wrapped in remember,
 * keyed on the course and the values it captures, so it is rebuilt only when those change.
 * Continue-learning and click handling are handed to separate action objects.
 */
package com.midalio.home.dashboard.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.selvario.models.home.Course

internal class CategoryPackagesItemContent(
    private val items: List<Course>,
    private val onBuyClicked: (String, String, String, String, String, String, Boolean) -> Unit,
    private val onContinueLearningDollar: () -> Unit,
    private val onContinueLearningDirect: (String, String, String) -> Unit,
    private val courseId: String,
    private val onContinueLearningMultiple: (String, String) -> Unit,
    private val onPackageClicked: (String) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or the lookup throws.
        val pack = items[index]
        CategoryPackageCard(
            pack = pack,
            onBuy =  remember(onBuyClicked, pack) {
                {
                    // Null text fields become empty strings, but the price and validity count go
                    // through toString, so a null validity yields the text "null"; this card
                    // passes true as the last argument.
                    onBuyClicked(
                        pack.id.orEmpty(),
                        pack.packageName.orEmpty(),
                        pack.packageDiscountprice.toString(),
                        pack.validity?.valid.toString(),
                        pack.validity?.period.orEmpty(),
                        pack.bannerImage.orEmpty(),
                        true
                    )
                }
            },
            onContinueLearning = remember(pack, onContinueLearningDollar, onContinueLearningDirect, courseId, onContinueLearningMultiple) {
                // The action gets all three continue-learning callbacks and courseId, so the
                // choice among them is made inside it.
                CategoryPackageContinueLearningAction(pack, onContinueLearningDollar, onContinueLearningDirect, courseId, onContinueLearningMultiple)
            },
            onClick = remember(onPackageClicked, pack) {
                CategoryPackageClickAction(onPackageClicked, pack)
            }
        )
    }
}
