/*
 * Shows a package's detail page: a promo video or image, the title, the sub-course list, a rich
 * description, details, instructors and FAQ, with a price bar and Buy button fixed below. The view
 * model supplies the course, the FAQ list and the common UI state. The screen keeps its own
 * remembered state for the player host and for whether the video is showing. Back is handled in
 * two places, the title bar's back button and an iOS-only system handler, and both leave the video
 * before they leave the screen. The private helpers at the end wrap the same kinds of state
 * holders with getters, setters and back-press routines.
 */
package com.midalio.home.description

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.backhandler.BackHandler
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.compose.viewmodel.koinViewModel
import org.jetbrains.compose.resources.painterResource
import astra.composeapp.generated.resources.Res
import astra.composeapp.generated.resources.right_arrow
import chaintech.videoplayer.host.MediaPlayerHost
import chaintech.videoplayer.model.ScreenResize
import chaintech.videoplayer.model.VideoPlayerConfig
import chaintech.videoplayer.ui.video.VideoPlayerComposable
import chaintech.videoplayer.util.isDesktop
import com.midalio.getPlatform
import com.midalio.home.description.component.FaqItem
import com.midalio.home.description.component.ListingCard
import com.midalio.theme.getFadedBlue
import com.selvario.common.handler.formatting.formatDecimal
import com.selvario.components.button.SButton
import com.selvario.components.icon.SIconView
import com.selvario.components.image.SImageViewAsync
import com.selvario.components.modifiers.clickable.sClickable
import com.selvario.components.text.SRichText
import com.selvario.components.text.STextView
import com.selvario.components.titlebar.STitleBar
import com.selvario.components.toast.SToast
import com.selvario.home.ui.description.viewmodel.DescriptionViewModel
import com.selvario.models.home.PackageSubCourseId
import androidx.compose.runtime.MutableState

/**
 * isPurchased reports a purchase outcome to show as a message. onBuyClicked receives the package
 * id, name, discount price, validity value, period, banner image and a live flag. goSecondScreen
 * opens a sub-course, and goSystemBack leaves the screen. Every callback defaults to a no-op.
 */
@Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
@OptIn(ExperimentalFoundationApi::class, ExperimentalComposeUiApi::class)
@Composable
fun DescriptionScreen(
    isPurchased: Boolean? = null,
    viewModel: DescriptionViewModel = koinViewModel(),
    onBuyClicked: (
        packageId: String,
        packageName: String,
        discountPrice: String,
        valid: String,
        period: String,
        bannerImage: String,
        isLive: Boolean
    ) -> Unit = { packageId, packageName, discountPrice, valid, period, bannerImage, isLive -> },
    goSecondScreen: (courseId: String, packageId: String, name: String) -> Unit = { courseId, packageId, name -> },
    goSystemBack: () -> Unit = {},
) {
    // Collection follows the lifecycle, so the UI state is gathered only while the screen is at
    // least started.
    val commonUiState = viewModel.commonUiState.collectAsStateWithLifecycle().value

    // Keeping the player host in remembered state lets back handling pause the same instance that
    // the player composable uses.
    val videoPlayerHost = remember { mutableStateOf<MediaPlayerHost?>(null) }

    // Starts as false, so the thumbnail shows first. Only the promo effect below sets it to true,
    // and both back paths set it back to false.
    val shouldShowVideo = remember { mutableStateOf(false) }

    // Holds an integer width that starts at 0 and is kept across recompositions.
    val textWidth = remember {
        mutableStateOf(0)
    }

    // Read on each composition; it gates the iOS check below, so desktop never turns on the system
    // back handler.
    val isDesktop = isDesktop()

    // iOS is detected by a case-insensitive substring match on the platform name, and it is never
    // reported on desktop.
    val isIos = !isDesktop && getPlatform().name.contains("ios", ignoreCase = true)
    // A snapshot of the current course. The prices and sub-course list below are worked out from
    // it on each composition.
    val course = viewModel.course.value

    // Switch to the video player as soon as a promo video is available. This runs once per promo
    // video id, so after a back press resets the flag the thumbnail stays.
    LaunchedEffect(course?.promoVideoId) {
        // An empty or null id leaves the thumbnail in place.
        if (!course?.promoVideoId.isNullOrEmpty()) shouldShowVideo.value = true
    }

    // A missing course or price counts as 0.0, which sends the discount to its "0" branch.
    val mrp = course?.packagePrice ?: 0.0
    // The price bar further down reads the same prices from the view model again instead of using
    // these locals.
    val offerPrice = course?.packageDiscountprice ?: 0.0

    // The discount is computed from the list price and the offer price, for example 2000 and 1500
    // give (500 / 2000 * 100) = 25, formatted with zero decimals. A list price of zero or less
    // yields "0" and avoids dividing by zero.
    val discountPercent =
        if (mrp > 0) {
            ((mrp - offerPrice) / mrp * 100).formatDecimal(0)
        } else {
            "0"
        }

    // A missing course or sub-course list renders no rows.
    val subcoures: List<PackageSubCourseId> = course?.subCourseIds ?: emptyList()



    // The toast and clearError run during composition whenever an error is present.
    commonUiState.error?.let {
        SToast(it)
        // Clearing straight after showing keeps the same error from toasting again on the next
        // recomposition.
        viewModel.clearError()
    }

    // The handler is enabled only on iOS. The first back press pauses the player and returns to
    // the thumbnail state; only a press with no video showing leaves the screen.
    BackHandler(isIos) {
        if (shouldShowVideo.value) {
            // The safe call skips the pause when no host was ever created, and the flag is still
            // cleared.
            videoPlayerHost.value?.pause()
            // The host is kept after the switch back to the thumbnail, not released.
            shouldShowVideo.value = false
        } else {
            // Reached only when no video is showing, so in that state a single press leaves the
            // screen.
            goSystemBack()
        }
    }

    // This is keyed on isPurchased, so the message is posted only when the value changes. A null
    // value posts nothing, and success passes true while failure passes false.
    LaunchedEffect(isPurchased) {
        if (isPurchased == true) {
            viewModel.showError("Purchased Successfully", true)
        } else if (isPurchased == false) {
            viewModel.showError("Purchased Failed", false)
        }
    }

    // The page count is read lazily from topReviews, and a null list gives zero pages.
    val pagerState = rememberPagerState(pageCount = {
        viewModel.topReviews.value?.size ?: 0
    })

    // The outer column stacks the title bar's scrolling content above the price bar. The title bar
    // has weight 1, so the price bar is measured first and keeps its natural height.
    Column(modifier = Modifier.fillMaxSize()) {
        // The weight makes the scrolling content take whatever height the bottom price bar leaves.
        STitleBar(
            modifier = Modifier.weight(1f),
            title = "Course Description",
            onBackClicked = {
                if (shouldShowVideo.value) {
                    // Unlike the iOS back handler, this path hides the video without pausing the
                    // player.
                    shouldShowVideo.value = false
                } else {
                    // With no video showing, the title bar's back button leaves the screen.
                    goSystemBack()
                }
            },
            isLoading = commonUiState.isUiLoading,
        ) {
            // Everything from here to the FAQ is the title bar's content, laid out top to bottom.
            Column(modifier = Modifier.fillMaxWidth()) {

                // ---------------------------
                //  VIDEO / IMAGE SECTION
                // ---------------------------

                // ---- Video Player Section ----
                Box {

                    // Both the player and the thumbnail are 200 dp tall with 12 dp corners, so
                    // switching between them does not shift the content below.
                    if (shouldShowVideo.value) {

                        // Initialize MediaPlayerHost only once
                        if (videoPlayerHost.value == null) {
                            // The host is created only once and kept in remembered state, so
                            // recompositions reuse the same player. Its URL is built from
                            // promoVideoId at that moment, and a later change to the id does not
                            // rebuild it.
                            videoPlayerHost.value = MediaPlayerHost(
                                mediaUrl = "https://www.youtube.com/watch?v=${viewModel.course.value?.promoVideoId}",
                                initialVideoFitMode = ScreenResize.FIT
                            )
                        }

                        // The non-null assertion holds because the block above assigns the host
                        // whenever it is still null.
                        VideoPlayerComposable(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(200.dp)
                                .clip(RoundedCornerShape(12.dp))
                                .background(Color.Black),
                            playerHost = videoPlayerHost.value!!,
                            config = VideoPlayerConfig(
                                isSeekBarVisible = true,
                                isMuteControlEnabled = false,
                                isDurationVisible = true,

                                playbackSpeedIconTint = MaterialTheme.colorScheme.primary,
                                fullScreenIconColor = MaterialTheme.colorScheme.primary,
                                thumbColor = MaterialTheme.colorScheme.surfaceContainerHigh,
                                currentTimeTextSize = 12.dp,
                                currentTimeTextColor = Color.White,
                            )
                        )

                    } else {

                        // ---- Thumbnail ----
                        SImageViewAsync(
                            viewModel.course.value?.promotionalImage ?: "",
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(200.dp)
                                .clip(RoundedCornerShape(12.dp))
                        )

                    }
                }

                Spacer(Modifier.height(12.dp))

                //-----------------------
                //  Course Title
                //-----------------------

                STextView(
                    text = viewModel.course.value?.packageName ?: "",
                    style = MaterialTheme.typography.titleLarge.copy(
                        fontSize = 20.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                )

                Spacer(Modifier.height(12.dp))

                // The box holds the sub-course card, aligned to its bottom center.
                Box(modifier = Modifier.fillMaxSize()) {
                    // The sub-course card sits at the bottom of its box, with rounded corners and
                    // navigation-bar padding applied inside the clip.
                    Column(
                        modifier = Modifier.Companion
                            .fillMaxWidth()
                            .align(Alignment.BottomCenter)
                            .clip(RoundedCornerShape(24.dp))
                            .background(MaterialTheme.colorScheme.surface)
                            .navigationBarsPadding()
                    ) {
                        Spacer(Modifier.height(8.dp))

                        // SpaceBetween has only one child in this row, so the header text sits at
                        // the start.
                        Row(
                            modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // For this one package id, the header text changes. In the list below,
                            // its rows also become non-clickable and lose the arrow, so these
                            // three checks must use the same id.
                            STextView(
                                text = if (viewModel.packageId == "6a128b30070d58200a9b72c7") "Our provided course titles" else "Select to see course contents",
                                style = MaterialTheme.typography.titleMedium.copy(
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.SemiBold
                                )
                            )
                        }

                        Spacer(Modifier.height(8.dp))

                        // A faint divider, onSurface at 8% alpha, separates the header from the
                        // rows.
                        Divider(
                            color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.08f)
                        )

                        Spacer(Modifier.height(4.dp))

                        // Each sub-course row shows a 1-based number and opens the next screen
                        // with the course id, the sub-course id and the name. A missing course id
                        // or name is passed as an empty string.
                        subcoures.forEachIndexed { index, item ->
                            Row(
                                modifier = Modifier.Companion.fillMaxWidth().sClickable(
                                    enabled = viewModel.packageId != "6a128b30070d58200a9b72c7",
                                    onClick = {
                                        val courseId = viewModel.course.value?.courseId?.id ?: ""
                                        val name = item.subCourseName ?: ""
                                        goSecondScreen(courseId, item.id, name)
                                    }
                                ).padding(horizontal = 12.dp, vertical = 6.dp),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.CenterVertically
                            ) {

                                // The left part of the row is the number badge and then the name.
                                // The arrow is the row's second child, so SpaceBetween pushes it
                                // to the end.
                                Row(
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    // Number circle
                                    Box(
                                        modifier = Modifier
                                            .size(36.dp)
                                            .clip(CircleShape)
                                            .background(MaterialTheme.colorScheme.primary.copy(alpha = 0.1f)),
                                        contentAlignment = Alignment.Center
                                    ) {
                                        // For example, the third sub-course, at index 2, shows 3.
                                        STextView(
                                            text = "${index + 1}",
                                            style = MaterialTheme.typography.labelLarge.copy(
                                                fontWeight = FontWeight.SemiBold,
                                            ),
                                            color = MaterialTheme.colorScheme.primary
                                        )
                                    }

                                    Spacer(modifier = Modifier.width(14.dp))

                                    // A missing name shows as blank text, and the same empty
                                    // string is sent as the name on click.
                                    STextView(
                                        text = item.subCourseName ?: "",
                                        style = MaterialTheme.typography.bodyMedium.copy(
                                            fontWeight = FontWeight.Medium
                                        )
                                    )
                                }

                                // The arrow appears only where the row's click is enabled,
                                // matching the sClickable condition above.
                                if (viewModel.packageId != "6a128b30070d58200a9b72c7") {
                                    // The arrow is tinted with the faded blue theme colour.
                                    SIconView(
                                        painterResource(Res.drawable.right_arrow),
                                        tint = ColorFilter.tint(getFadedBlue())
                                    )
                                }
                            }
                            // Dividers go between rows but not after the last one. The count is
                            // taken from course.subCourseIds, which is the same list as subcoures,
                            // so both must stay in step.
                            if (index < (viewModel.course.value?.subCourseIds?.size ?: 0) - 1) {
                                // For example, with four sub-courses, dividers follow indexes 0 to
                                // 2 and none follows index 3.
                                Divider(
                                    color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.06f)
                                )
                            }
                        }
                    }
                }

                Spacer(Modifier.height(16.dp))

                // The description is drawn as rich text in black, whatever the theme; a missing
                // description gives an empty string.
                SRichText(
                    content = viewModel.course.value?.description ?: "",
                    style = MaterialTheme.typography.bodyMedium.copy(
                        fontWeight = FontWeight.Normal,
                    ),
                    color = Color.Black,
                )

                Spacer(Modifier.height(16.dp))

                STextView(
                    text = "Course Details",
                    style = MaterialTheme.typography.titleMedium.copy(
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                )

                // Together with the next spacer, this leaves 20 dp between the heading and the
                // first listing.
                Spacer(Modifier.height(12.dp))

                // The validity line joins valid and period with a space and skips nulls. For
                // example, 6 and "months" give "6 months", and a missing period gives just "6".
                Spacer(Modifier.height(8.dp))

                //-----------------------
                //  Listing Items
                //-----------------------
                ListingCard(
                    value = listOfNotNull(viewModel.course.value?.validity?.valid, viewModel.course.value?.validity?.period).joinToString(" "),
                    description = "Validity:",
                    descriptionStyle = MaterialTheme.typography.bodyMedium.copy(
                        fontWeight = FontWeight.SemiBold
                    )
                )

                Spacer(Modifier.height(8.dp))

                // This entry's text is fixed rather than read from the course, and no description
                // argument is passed.
                ListingCard(
                    value = "Recorded lectures, Live doubt solving classes",
                    descriptionStyle = MaterialTheme.typography.bodyMedium,

                    )

                Spacer(Modifier.height(8.dp))

                // Languages are joined with a comma and a space, so English and Nepali give
                // "English, Nepali". A null list gives an empty value.
                ListingCard(
                    value = viewModel.course.value?.language?.joinToString(", ")
                        .orEmpty(),
                    description = "Language",
                    descriptionStyle = MaterialTheme.typography.bodyMedium.copy(
                        fontWeight = FontWeight.SemiBold
                    )
                )

                Spacer(Modifier.height(16.dp))

                // A full-width default divider separates the course details from the instructor
                // section.
                Divider()

                Spacer(Modifier.height(16.dp))


                STextView(
                    text = "Instructor", style = MaterialTheme.typography.titleMedium.copy(
                        fontSize = 16.sp, fontWeight = FontWeight.SemiBold
                    )
                )
                Spacer(Modifier.height(12.dp))

                //-----------------------
                //  Instructor
                //-----------------------
                Column(
                    modifier = Modifier
                        .background(
                            MaterialTheme.colorScheme.secondaryContainer.copy(
                                alpha = 0.4f
                            )
                        )
                        .fillMaxWidth()
                ) {
                    // One row is drawn per instructor. With no instructors the section holds only
                    // the bottom spacer.
                    viewModel.course.value?.instructors?.forEach { instructor ->
                        Row(
                            modifier = Modifier.Companion.padding(
                                start = 12.dp,
                                top = 12.dp,
                                end = 12.dp
                            ),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // A missing image passes an empty URL to the async loader. The avatar
                            // is clipped to a 40 dp circle with a 2 dp white border.
                            SImageViewAsync(
                                instructor.image ?: "",
                                modifier = Modifier
                                    .size(40.dp)
                                    .clip(CircleShape)
                                    .border(2.dp, Color.White, CircleShape)
                            )

                            Spacer(modifier = Modifier.width(8.dp))

                            // The column holds only the name, so nothing else appears beside the
                            // avatar.
                            Column(verticalArrangement = Arrangement.Center) {
                                STextView(
                                    text = instructor.name ?: "",
                                    style = MaterialTheme.typography.bodyMedium.copy(
                                        fontWeight = FontWeight.SemiBold
                                    ),
                                    color = Color.Black
                                )
                            }
                        }
                    }

                    // This spacer always renders, so the tinted section keeps 12 dp of height even
                    // with no instructors.
                    Spacer(modifier = Modifier.height(12.dp))
                }

                // The FAQ heading and list appear only when the list is non-null and non-empty.
                // Each entry's first component is the question and its second component is the
                // answer.
                viewModel.faqList.value?.let { faqs ->
                    if (faqs.isNotEmpty()) {
                        STextView(
                            text = "Faq's",
                            style = MaterialTheme.typography.titleMedium.copy(
                                fontSize = 16.sp, fontWeight = FontWeight.SemiBold
                            )
                        )

                        Spacer(Modifier.height(12.dp))
                        // Every FAQ entry is followed by an 8 dp gap, the last one included.
                        Column(modifier = Modifier.fillMaxSize()) {
                            faqs.forEach { faq ->
                                FaqItem(
                                    question = faq.component1(),
                                    answer = faq.component2(),
                                )
                                Spacer(Modifier.height(8.dp))
                            }
                        }
                        Spacer(Modifier.height(16.dp))
                    }
                }
            }
        }

        // The price bar and Buy button are hidden while the screen is loading.
        if (commonUiState.isUiLoading.not()) {
            // The bar takes only its content's height, and navigation-bar padding keeps it above
            // the system bars.
            Row(
                modifier = Modifier.padding(12.dp)
                    .navigationBarsPadding()
                    .fillMaxWidth(),

                verticalAlignment = Alignment.CenterVertically
            ) {

                // The left block stacks the two prices over the discount pill.
                Column {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // A currency of "usd", in any letter case, shows "$ ". Anything else,
                        // including a missing currency, shows "Rs. ". Both prices are formatted to
                        // two decimals.
                        STextView(
                            text = (if (viewModel.course.value?.currency?.lowercase() == "usd") "$ " else "Rs. ") + viewModel.course.value?.packageDiscountprice.formatDecimal(2),
                            style = MaterialTheme.typography.titleLarge.copy(
                                fontSize = 20.sp,
                                fontWeight = FontWeight.SemiBold
                            ),
                            color = MaterialTheme.colorScheme.primary
                        )

                        Spacer(Modifier.width(6.dp))

                        // The list price is drawn struck through next to the offer price.
                        STextView(
                            text = (if (viewModel.course.value?.currency?.lowercase() == "usd") "$ " else "Rs. ") + viewModel.course.value?.packagePrice.formatDecimal(2),
                            style = MaterialTheme.typography.labelSmall,
                            textDecoration = TextDecoration.LineThrough,
                            color = getFadedBlue()
                        )
                    }

                    // A 100 dp corner radius is larger than the pill's height, so its short ends
                    // are fully rounded.
                    Row(
                        modifier = Modifier
                            .clip(RoundedCornerShape(100.dp))
                            .background(
                                MaterialTheme.colorScheme.secondaryContainer.copy(
                                    alpha = 0.5f
                                )
                            )
                            .padding(horizontal = 12.dp, vertical = 8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The percentage comes from the discount computed at the top, so it
                        // matches the two prices shown only when both were present.
                        STextView(
                            text = "$discountPercent% off",
                            style = MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.SemiBold),
                            maxLines = 2,
                            color = MaterialTheme.colorScheme.onSurface
                        )
                    }
                }

                // A fixed gap between the price block and the button; the button's weight gives it
                // the remaining width.
                Spacer(modifier = Modifier.width(24.dp))

                // The package id comes from the view model rather than the course. The other
                // values are read when the button is tapped, so they reflect the course at that
                // moment.
                if (commonUiState.isUiLoading.not()) {

                    // The button shows loading and is enabled from the common UI state. The buy
                    // callback gets the discount price and validity number through toString, the
                    // period and banner image default to empty strings, and isLive is always true.
                    SButton(
                        "Buy Now",
                        Modifier.weight(1f),
                        commonUiState.isPrimaryButtonLoading,
                        commonUiState.isPrimaryButtonDisabled.not(),
                        onClick = {
                            onBuyClicked(
                                viewModel.packageId,
                                viewModel.course.value?.packageName ?: "",
                                viewModel.course.value?.packageDiscountprice.toString(),
                                (viewModel.course.value?.validity?.valid).toString(),
                                viewModel.course.value?.validity?.period ?: "",
                                viewModel.course.value?.bannerImage ?: "",
                                true
                            )
                        },
                    )
                }
            }
        }
    }
}

// Small state helpers for the video player host, the video flag and the text width,
// plus no-op callbacks and the back-press handler of the description screen.

private fun onVideoError(
    context: @ParameterName(name = "context") String,
    exception: @ParameterName(name = "exception") String,
    throwable: @ParameterName(name = "throwable") String,
    videoId: @ParameterName(name = "videoId") String,
    platform: @ParameterName(name = "platform") String,
    version: @ParameterName(name = "version") String,
    isSimulator: @ParameterName(name = "isSimulator") Boolean,
) {}

/**
 * All three arguments are ignored.
 */
private fun onNoOpTapAction(
    actionId: @ParameterName(name = "actionId") String,
    position: @ParameterName(name = "position") String,
    text: @ParameterName(name = "text") String,
) {}

/**
 * These are plain accessors over a player-host holder; writing through the setter changes the same
 * state that readers of the holder see.
 */
private fun getVideoPlayerHost(state: MutableState<MediaPlayerHost?>): MediaPlayerHost? = state.value
private fun setVideoPlayerHost(state: MutableState<MediaPlayerHost?>, host: MediaPlayerHost?) {
    state.value = host
}

/**
 * Accessors for the show-video flag, used by the back-press helpers below.
 */
private fun getShouldShowVideo(state: MutableState<Boolean>): Boolean = state.value
private fun setShouldShowVideo(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * Accessors for an integer width holder.
 */
private fun getTextWidth(state: MutableState<Int>): Int = state.value
private fun setTextWidth(state: MutableState<Int>, value: Int) {
    state.value = value
}

/**
 * Clears the flag before popBack runs; unlike the back-press handler, the player is not paused
 * here.
 */
private fun setShouldShowVideoAndPop(state: MutableState<Boolean>, popBack: () -> Unit) {
    setShouldShowVideo(state, false)
    // popBack always runs, whether or not a video was showing.
    popBack()
}

// Hides the video if shown, pauses the player and navigates back.
private fun handleBackPressRegistry(popBack: () -> Unit, showVideoState: MutableState<Boolean>, videoHostState: MutableState<MediaPlayerHost?>) {
    // The flag is written only when it is set, so an already-hidden video causes no state write.
    if (getShouldShowVideo(showVideoState)) {
        setShouldShowVideo(showVideoState, false)
    }
    // Pauses whatever the video flag says, since the host and the flag are separate states; a null
    // host skips the pause. Both state changes happen before popBack.
    getVideoPlayerHost(videoHostState)?.pause()
    // Navigation always follows, so one call both stops the video and leaves, unlike the screen's
    // iOS handler, which needs two presses when a video is showing.
    popBack()
}
