package com.midalio.home.store

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import astra.composeapp.generated.resources.Res
import astra.composeapp.generated.resources.icon_test_hammer
import com.selvario.common.handler.formatting.formatDecimal
import com.selvario.components.icon.SIconView
import com.selvario.components.image.SImageViewAsync
import com.selvario.components.modifiers.clickable.sClickable
import com.selvario.components.text.STextView
import com.selvario.models.home.Course
import org.jetbrains.compose.resources.painterResource

// Course card: package banner, title, location, validity, phone, price and action buttons.
@Composable
private fun OptimizedCourseCardNew(
    packageItem: Course,
    modifier: Modifier = Modifier,
    onBuyClick: () -> Unit = {},
    onClick: () -> Unit = {}
) {
    // Percent off is (packagePrice - packageDiscountprice) / packagePrice * 100, rounded to whole
    // numbers, so packageDiscountprice is treated as the price after discount. For example, 2000
    // and 1500 give "25". It falls back to "0" when either price is null.
    val discountPercent = remember(packageItem.packagePrice, packageItem.packageDiscountprice) {
        packageItem.packagePrice?.let { price ->
            packageItem.packageDiscountprice?.let { discount ->
                val percent = ((price - discount) / price) * 100
                percent.formatDecimal(0)
            } ?: "0"
        } ?: "0"
    }
    // Only a currency of "usd", in any letter case, shows "$". Null or any other value shows
    // "Rs.". The price is shown with two decimals.
    val formattedDiscountPrice = remember(packageItem.packageDiscountprice, packageItem.currency) {
        val currency = when (packageItem.currency?.lowercase()) {
            "usd" -> "$"
            else -> "Rs."
        }
        "$currency ${packageItem.packageDiscountprice.formatDecimal(2)}"
    }

    // This uses the same currency mapping as the discounted price, so the two must be kept in
    // step.
    val formattedOriginalPrice = remember(packageItem.packagePrice, packageItem.currency) {
        val currency = when (packageItem.currency?.lowercase()) {
            "usd" -> "$"
            else -> "Rs."
        }
        "$currency ${packageItem.packagePrice.formatDecimal(2)}"
    }



    // Padding comes before clip, so the 12dp gap stays outside the rounded shape. Clip comes
    // before sClickable and background, so the click area and the fill both follow the rounded
    // corners.
    Box(
        modifier = Modifier
            .padding(start = 12.dp, top = 12.dp, end = 12.dp)
            .clip(RoundedCornerShape(12.dp))
            .sClickable(onClick = onClick)
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surfaceContainerHighest)
    ) {
        // The caller's modifier is applied to this inner Column, not the Box, so it cannot change
        // the card's outer padding, clip or click handling.
        Column(
            modifier = modifier.align(Alignment.Center),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {

            // An empty bannerImage is treated like null and shows the placeholder icon.
            if (!packageItem.bannerImage.isNullOrEmpty()) {
                SImageViewAsync(
                    data = packageItem.bannerImage,
                    modifier = Modifier
                        .alpha(1f)
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(12.dp)),
                    contentDescription = null,
                )
            } else {
                // Placeholder when the package has no banner image
                SIconView(
                    icon = painterResource(Res.drawable.icon_test_hammer),
                    size = 48,
                    contentScale = ContentScale.Fit,
                    contentDescription = null,
                    modifier = Modifier.alpha(0.8f)
                )
            }

            Row(
                modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Column(
                    modifier = Modifier.weight(1f)
                ) {
                    // Title
                    STextView(
                        text = packageItem.packageName ?: "",
                        style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Medium),
                        color = MaterialTheme.colorScheme.onSurface,
                        maxLines = 3,
                    )

                    LocationRow()
                    ValidityRow(
                        valid = packageItem.validity?.valid,
                        period = packageItem.validity?.period
                    )
                    PhoneRow()

                    Spacer(modifier = Modifier.height(12.dp))
                    Divider()
                    Spacer(modifier = Modifier.height(12.dp))

                    PriceSection(
                        formattedDiscountPrice = formattedDiscountPrice,
                        formattedOriginalPrice = formattedOriginalPrice,
                        discountPercent = discountPercent
                    )

                    Spacer(modifier = Modifier.height(12.dp))
                    // Explore calls the same onClick as tapping the card.
                    ActionButtons(onExploreClick = onClick, onBuyClick = onBuyClick)
                }

            }

        }

    }
}
