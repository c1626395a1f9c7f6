/*
 * Renders a store screen that lists courses, each with its packages, inside a pull-to-refresh
 * column with a title bar, a debug-only banner, a footer and a desktop scrollbar. StoreScreen
 * collects the UI state, courses and course-package list from StoreViewModel, loads data on entry,
 * reruns the view model's autoTrigger whenever the shared store trigger changes, and shows any
 * error as a toast before clearing it. CourseWithPackages lays out one group per course, and
 * CourseGroupItem shows two packages until its group is expanded. Each package is drawn by
 * OptimizedCourseCardNew, which works out price strings and a discount percentage. Buy and
 * description taps go back up as callbacks built from package fields, with empty functions as
 * defaults.
 */
package com.midalio.home.store

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.selvario.common.triggerer.Trigger
import com.selvario.components.progress.CircularProgress
import com.selvario.components.scrollbar.setDesktopScrollbar
import com.selvario.components.text.STextView
import com.selvario.components.titlebar.SSimpleTitleBar
import com.selvario.components.toast.SToast
import com.selvario.home.ui.store.viewmodel.StoreViewModel
import org.koin.compose.viewmodel.koinViewModel
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.key
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.unit.dp
import com.selvario.models.home.SuggestedPackages
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.draw.clip
import astra.composeapp.generated.resources.Res
import astra.composeapp.generated.resources.icon_store
import com.midalio.home.store.components.CourseWithContentCard
import com.selvario.components.button.secondary.SSecondaryButton
import org.jetbrains.compose.resources.painterResource
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Divider
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import astra.composeapp.generated.resources.icon_test_hammer
import com.selvario.common.handler.formatting.formatDecimal
import com.selvario.components.icon.SIconView
import com.selvario.components.image.SImageViewAsync
import com.selvario.components.modifiers.clickable.sClickable
import com.selvario.models.home.Course
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.LocationOn
import androidx.compose.ui.graphics.ColorFilter
import astra.composeapp.generated.resources.validity_icon
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.clickable
import androidx.compose.material.icons.rounded.PhoneEnabled
import androidx.compose.foundation.border
import androidx.compose.ui.text.style.TextAlign

/**
 * Entry composable for the store. The view model comes from Koin unless one is passed. Both
 * callbacks default to empty functions, so taps do nothing unless the host supplies handlers.
 */
@Composable
fun StoreScreen(
    viewModel: StoreViewModel = koinViewModel(),
    onBuyClicked: (String, String, String, String, String, String, Boolean) -> Unit = ::storeScreenOnBuy,
    goDescriptionScreen: (String) -> Unit = ::storeScreenOnDescription,
) {
    // Keyed on Unit, so loadDataIfNeeded runs once when the screen enters composition and is not
    // repeated on recomposition.
    LaunchedEffect(Unit) {
        viewModel.loadDataIfNeeded()
    }

    val state by viewModel.commonUiState.collectAsStateWithLifecycle()
    val courses by viewModel.courses.collectAsStateWithLifecycle()

    // Kept as a State object rather than a delegated value, so the State itself is handed to
    // StoreScreenCoursesItem below and read there.
    val courseWithPackages = viewModel.courseWithPackages.collectAsStateWithLifecycle()
    val focusRequester = remember { FocusRequester() }

    // Focus is requested after composition, once the requester is attached to the focusable
    // column. This lets the column receive the key events that feed StoreScreenKeyHandler.
    LaunchedEffect(focusRequester) {
        focusRequester.requestFocus()
    }
    // for trigger while open store screen
    val trigger by Trigger.shouldRefreshStore
    // The trigger is read as delegated state, so this effect restarts and calls autoTrigger each
    // time its value changes while the screen is shown.
    LaunchedEffect(trigger) {
        viewModel.autoTrigger()
    }

    val lazyListState = rememberLazyListState()

    // The error is cleared right after the toast is composed, so the same message is not shown
    // again on the next recomposition.
    state.error?.let {
        SToast(it)
        viewModel.clearError()
    }

    // The refresh indicator follows state.isRefreshing. A pull calls hitOnRefresh and leaves the
    // flag to the view model.
    PullToRefreshBox(
        isRefreshing = state.isRefreshing,
        onRefresh = { viewModel.hitOnRefresh() }
    ) {
        // Preview key events reach StoreScreenKeyHandler before any child sees them.
        // focusRequester and focusable make this column the focus target that the effect above
        // asks for.
        Column(
            modifier = Modifier.fillMaxSize()
                .onPreviewKeyEvent(
                    StoreScreenKeyHandler(viewModel)
                )
                .focusRequester(focusRequester)
                .focusable()
                .systemBarsPadding(),
            verticalArrangement = Arrangement.Top
        ) {
            SSimpleTitleBar(title = "Store")

            // While the UI is loading, only a centred spinner is shown below the title bar, and
            // the list is not composed.
            if (state.isUiLoading)
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgress()
                }
            else {

                // A null or empty course list adds a centred message. The list box below is still
                // composed in this branch.
                if (courses.isNullOrEmpty())
                    Box(
                        modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center
                    ) {
                        STextView("No Courses Found", Modifier.align(Alignment.Center))
                    }
                // weight(1f) gives the list whatever height is left under the title bar, so the
                // LazyColumn and scrollbar share a bounded box.
                Box(
                    modifier = Modifier.weight(1f),
                    contentAlignment = Alignment.TopStart
                ) {
                    LazyColumn(modifier = Modifier.fillMaxSize(), state = lazyListState) {
                        item {
                            // banner display
                            if (BuildConfig.DEBUG) {
                                // The banner and its divider are composed only in debug builds. In
                                // release builds this item is empty.
                                DisplayAdBanner()
                                HorizontalDivider()
                            }
                        }
                        item {
                            // The call returns something that is then invoked with this item's
                            // scope. The State, the view model and both callbacks are handed over
                            // unchanged.
                            StoreScreenCoursesItem(
                                courseWithPackages,
                                viewModel,
                                onBuyClicked,
                                goDescriptionScreen
                            )(this)
                        }
                        item {
                            // footer
                            SFooterItem()
                        }
                    }
                     // The scrollbar uses the same lazyListState as the LazyColumn, so it tracks
                     // scrolling. It is pinned to the end edge of the weighted box.
                     setDesktopScrollbar(lazyListState, modifier =  Modifier.align(
                        Alignment.CenterEnd
                    ))
                }
            }
        }
    }
}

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
    ) -> Unit) = ::courseWithPackagesOnBuy,
    goDescriptionScreen: ((siPackageId: String) -> Unit) = ::courseWithPackagesOnDescription
) {
    // expandedStates maps a course index to whether its group is expanded. An index with no entry
    // counts as collapsed.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp)
    ) {
        courseWithPackages.forEachIndexed { courseIndex, iter ->
            // Keyed by course name, package count and position so each group keeps its own state
            key("${iter.courseName}_${iter.packages?.size}_$courseIndex") {
                // toggle receives the course index, which is the same key that expandedStates is
                // read with here. For example, course "A" with 3 packages at index 0 gets the key
                // "A_3_0", and null packages give "A_null_0".
                CourseGroupItem(
                    item = iter,
                    index = courseIndex,
                    isExpanded = expandedStates[courseIndex] ?: false,
                    onToggle = { toggle(courseIndex) },
                    onBuyClicked = onBuyClicked,
                    goDescriptionScreen = goDescriptionScreen
                )
            }
        }
        // navigationBarsPadding keeps the last group clear of the system navigation bar, with 12dp
        // added below.
        Spacer(modifier = Modifier.navigationBarsPadding().padding(bottom = 12.dp))
    }
}

/**
 * Draws one numbered course card holding its package cards and, when needed, a See more or See
 * less button. The expansion flag is owned by the caller and changed only through onToggle.
 */
@Composable
private fun CourseGroupItem(
    item: SuggestedPackages,
    index: Int,
    isExpanded: Boolean,
    onToggle: () -> Unit,
    onBuyClicked: (id: String, name: String, price: String, validValue: String, validPeriod: String, icon: String, isCourse : Boolean) -> Unit,
    goDescriptionScreen: (courseId:String) -> Unit = ::courseGroupItemOnDescription
) {
    // index+1 shows a 1-based number, so index 0 is shown as 1. With null packages the count text
    // is "0 Packages". A null course name is shown as an empty title.
    CourseWithContentCard(index+1, item.courseName ?: "", painterResource(Res.drawable.icon_store) , false, totalContentCountContent = "${item.packages?.size?:0} Packages", modifier = Modifier.padding(bottom = 24.dp), courseImage = item.image){
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(12.dp))
                .background(MaterialTheme.colorScheme.secondaryContainer),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Collapsed groups show only the first two packages
            val displayedContent = remember(item.packages, isExpanded) {
                // Recomputed only when the package list or the expansion flag changes. A collapsed
                // group with 5 packages shows the first 2, and one with a single package shows
                // that one.
                if (isExpanded) item.packages else item.packages?.take(2)
            }
            displayedContent?.forEach { item ->
                key(item.id) {
                    // Inside this loop, item is the package and shadows the course. key(item.id)
                    // keeps each card's state tied to its package id rather than its position.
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
            // The onBuyClicked arguments are, in order, id, package name, discounted price text,
            // validity amount text, validity period, banner image URL and a flag that is always
            // true here. Null ids, names, periods and banners are passed as empty strings.
            Spacer(Modifier.height(12.dp))
        }

        // Elvis binds tighter than the comparison, so this reads (size ?: 0) > 2. The toggle is
        // shown only for more than two packages, and a null list hides it.
        if (item.packages?.size ?: 0 > 2) {
            SSecondaryButton(
                text = if (isExpanded) "See less" else "See more",
                modifier = Modifier
                    .padding(top = 16.dp)
                    .height(38.dp)
                    .fillMaxWidth(),
                unFilledTextColor = MaterialTheme.colorScheme.primary,
                onClick = onToggle
            )
        }
    }
}

// Course card: package banner, title, location, validity, phone, price and action buttons.
@Composable
private fun OptimizedCourseCardNew(
    packageItem: Course,
    modifier: Modifier = Modifier,
    onBuyClick: () -> Unit = {},
    onClick: () -> Unit = {}
) {
    // Keyed on both prices, so the percentage is recomputed only when either price changes. With
    // decimal prices 2000.0 and 1500.0, (500 / 2000) * 100 is 25, which gives "25". If either
    // price is null, the result is "0".
    val discountPercent = remember(packageItem.packagePrice, packageItem.packageDiscountprice) {
        packageItem.packagePrice?.let { price ->
            packageItem.packageDiscountprice?.let { discount ->
                val percent = ((price - discount) / price) * 100
                percent.formatDecimal(0)
            } ?: "0"
        } ?: "0"
    }
    // The currency check ignores case, so "USD" and "usd" both give "$". Any other value,
    // including null, gives "Rs.". The price is formatted to two decimals after a space.
    val formattedDiscountPrice = remember(packageItem.packageDiscountprice, packageItem.currency) {
        val currency = when (packageItem.currency?.lowercase()) {
            "usd" -> "$"
            else -> "Rs."
        }
        "$currency ${packageItem.packageDiscountprice.formatDecimal(2)}"
    }

    // Same currency rule as the discounted price, applied to the full price that is drawn struck
    // through in PriceSection.
    val formattedOriginalPrice = remember(packageItem.packagePrice, packageItem.currency) {
        val currency = when (packageItem.currency?.lowercase()) {
            "usd" -> "$"
            else -> "Rs."
        }
        "$currency ${packageItem.packagePrice.formatDecimal(2)}"
    }



    // The rounded clip comes before the click handling and the background, so the background is
    // drawn inside the rounded shape. A tap anywhere on the card runs onClick.
    Box(
        modifier = Modifier
            .padding(start = 12.dp, top = 12.dp, end = 12.dp)
            .clip(RoundedCornerShape(12.dp))
            .sClickable(onClick = onClick)
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surfaceContainerHighest)
    ) {
        // The caller's modifier is applied to this inner column, not to the outer Box, so its
        // padding sits inside the card background.
        Column(
            modifier = modifier.align(Alignment.Center),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {

            // A banner URL that is null or empty falls back to a fixed 48dp placeholder icon drawn
            // at reduced alpha.
            if (!packageItem.bannerImage.isNullOrEmpty()) {
                SImageViewAsync(
                    url = packageItem.bannerImage,
                    modifier = Modifier
                        .alpha(1f)
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(12.dp)),
                    contentDescription = null,
                )
            } else {
                // Placeholder when the package has no banner image
                SIconView(
                    painter = painterResource(Res.drawable.icon_test_hammer),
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

                    // LocationRow and PhoneRow take no package data and show fixed text on every
                    // card. Only ValidityRow is filled from the package.
                    LocationRow()
                    ValidityRow(
                        valid = packageItem.validity?.valid,
                        period = packageItem.validity?.period ?: ""
                    )
                    PhoneRow()

                    Spacer(modifier = Modifier.height(12.dp))
                    Divider()
                    Spacer(modifier = Modifier.height(12.dp))

                    // All three strings are worked out and remembered above, so PriceSection only
                    // lays them out.
                    PriceSection(
                        formattedDiscountPrice = formattedDiscountPrice,
                        formattedOriginalPrice = formattedOriginalPrice,
                        discountPercent = discountPercent
                    )

                    Spacer(modifier = Modifier.height(12.dp))
                    // Explore runs the same onClick as tapping the card, so both lead to the
                    // description callback set up by CourseGroupItem.
                    ActionButtons(onExploreClick = onClick, onBuyClick = onBuyClick)
                }

            }

        }

    }
}

/**
 * Shows a fixed location label next to a tinted location icon. It takes no parameters.
 */
@Composable
private fun LocationRow() {
    Row(
        modifier = Modifier
            .alpha(0.8f)
            .padding(top = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        SIconView(
            imageVector = Icons.Rounded.LocationOn,
            size = 16,
            tint = ColorFilter.tint(MaterialTheme.colorScheme.tertiary)
        )

        Spacer(modifier = Modifier.width(5.dp))

        STextView(
            text = "Chitwan, Nepal",
            style = MaterialTheme.typography.labelMedium.copy(
                fontWeight = FontWeight.SemiBold
            ),
            color = MaterialTheme.colorScheme.onSurface,
            maxLines = 2
        )
    }
}

/**
 * valid and period are placed into the text as given. For example, valid 6 with period "Months"
 * shows "Valid For: 6 Months".
 */
@Composable
private fun ValidityRow(
    valid: Int?,
    period: String
) {
    Row(
        modifier = Modifier
            .alpha(0.8f)
            .padding(top = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        SIconView(
            painter = painterResource(Res.drawable.validity_icon),
            size = 16,
            tint = ColorFilter.tint(MaterialTheme.colorScheme.tertiary)
        )

        Spacer(modifier = Modifier.width(5.dp))

        STextView(
            text = "Valid For: $valid $period",
            style = MaterialTheme.typography.labelMedium.copy(
                fontWeight = FontWeight.SemiBold
            ),
            color = MaterialTheme.colorScheme.onSurface,
            maxLines = 2
        )
    }
}

/**
 * Shows the discounted price above the struck-through original price, with the discount badge on
 * the right.
 */
@Composable
private fun PriceSection(
    formattedDiscountPrice: String,
    formattedOriginalPrice: String,
    discountPercent: String
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Column(horizontalAlignment = Alignment.Start) {
            STextView(
                text = formattedDiscountPrice,
                style = MaterialTheme.typography.labelSmall.copy(
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                ),
                color = MaterialTheme.colorScheme.primary,
            )
            Spacer(modifier = Modifier.height(2.dp))
            STextView(
                text = formattedOriginalPrice,
                style = MaterialTheme.typography.labelSmall.copy(
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Normal,
                ),
                color = Color(0xFF202244).copy(alpha = 0.7f),
                textDecoration = TextDecoration.LineThrough
            )
        }
        // The weighted spacer takes the free width, which pushes the badge to the end of the row.
        Spacer(modifier = Modifier.weight(1f))
        Row(
            modifier = Modifier
                .clip(RoundedCornerShape(100.dp))
                .background(
                    MaterialTheme.colorScheme.secondaryContainer.copy(alpha = 0.5f)
                )
                .padding(horizontal = 12.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start

        ) {
            // discountPercent arrives without a sign, so "25" is shown as "25% off".
            STextView(
                text = "$discountPercent% off",
                style = MaterialTheme.typography.labelMedium.copy(
                    fontWeight = FontWeight.SemiBold
                ),
                color = MaterialTheme.colorScheme.onSurface,
                maxLines = 2
            )
        }
    }
}

// Phone row: a phone icon followed by two tappable phone numbers and a separator.
@Composable
private fun PhoneRow() {
    Row(
        modifier = Modifier
            .alpha(0.8f)
            .padding(top = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        SIconView(
            imageVector = Icons.Rounded.PhoneEnabled,
            size = 16,
            tint = ColorFilter.tint(MaterialTheme.colorScheme.tertiary),
        )
        Spacer(Modifier.width(5.dp))

        STextView(
            text = "9800000000",
            modifier = Modifier.clickable {

            },
            style = MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.SemiBold),
            color = MaterialTheme.colorScheme.primary,
            maxLines = 1,
        )

        STextView(
            text = ", ",
            style = MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.SemiBold),
            color = MaterialTheme.colorScheme.onSurface,
        )

        STextView(
            text = "9800000001",
            modifier = Modifier.clickable {

            },
            style = MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.SemiBold),
            color = MaterialTheme.colorScheme.primary,
            maxLines = 1,
        )
    }
}

// Lays out the Explore and Buy Now buttons side by side in a row.
@Composable
private fun ActionButtons(
    onExploreClick: () -> Unit,
    onBuyClick: () -> Unit
) {
    // Both boxes use weight(1f), so they split the row width equally after the 16dp gap.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Explore Button
        Box(
            modifier = Modifier
                .weight(1f) // This makes it take half the space
                .sClickable { onExploreClick() }
                .clip(RoundedCornerShape(size = 6.dp))
                .border(
                    2.dp,
                    MaterialTheme.colorScheme.primary,
                    RoundedCornerShape(6.dp)
                )
                .padding(horizontal = 6.dp, vertical = 12.dp),
            contentAlignment = Alignment.Center
        ) {
            STextView(
                text = "Explore",
                style = MaterialTheme.typography.labelMedium.copy(fontSize = 16.sp),
                color = MaterialTheme.colorScheme.primary,
                textAlign = TextAlign.Center
            )
        }

        // Buy Now Button
        Box(
            modifier = Modifier
                .weight(1f) // This makes it take half the space
                .sClickable { onBuyClick() }
                .clip(RoundedCornerShape(size = 6.dp))
                .background(color = MaterialTheme.colorScheme.primary)
                .padding(horizontal = 6.dp, vertical = 12.dp),
            contentAlignment = Alignment.Center
        ) {
            STextView(
                text = "Buy Now",
                style = MaterialTheme.typography.labelMedium.copy(fontSize = 16.sp),
                color = MaterialTheme.colorScheme.onPrimary,
                textAlign = TextAlign.Center
            )
        }
    }
}

/** No-op default for the store screen's buy callback. */
private fun storeScreenOnBuy(
    category: String,
    courseId: String,
    packageId: String,
    title: String,
    price: String,
    originalPrice: String,
    enabled: Boolean,
) {
}

/** No-op default for the store screen's description navigation callback. */
private fun storeScreenOnDescription(
    courseId: String,
) {
}

/**
 * Empty default used by CourseWithPackages when no buy handler is passed. Its seven parameters
 * match the callback's shape by position only.
 */
private fun courseWithPackagesOnBuy(
    category: String,
    courseId: String,
    packageId: String,
    title: String,
    price: String,
    originalPrice: String,
    enabled: Boolean,
) {
}

/**
 * Empty default for the description callback of CourseWithPackages.
 */
private fun courseWithPackagesOnDescription(
    courseId: String,
) {
}

/**
 * Empty default for CourseGroupItem's description callback. It is not used when CourseWithPackages
 * passes its own handler.
 */
private fun courseGroupItemOnDescription(
    courseId: String,
) {
}
