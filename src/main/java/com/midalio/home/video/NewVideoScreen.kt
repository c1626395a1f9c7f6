/*
 * Renders the video playing screen: a player at the top and, beside or below it, the current
 * video's details and the list of other classes. NewVideoScreen collects the view model's flows
 * and builds a MediaPlayerHost from the current StreamingData: a YouTube host on phones, or a
 * second host for every other case. It sends player errors to viewModel.showError and lays out a
 * portrait or landscape split. Clicking a class either reloads the screen through
 * refreshVideoScreen or, for an unpurchased paid item, requests a package id and opens
 * PurchaseDialog, whose OK leads to goDescriptionScreen. The private helpers at the end build
 * hosts by stream type and wrap State reads and writes.
 */
package com.midalio.home.video

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.backhandler.BackHandler
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import chaintech.videoplayer.host.MediaPlayerError
import chaintech.videoplayer.host.MediaPlayerEvent
import chaintech.videoplayer.host.MediaPlayerHost
import chaintech.videoplayer.model.VideoPlayerConfig
import chaintech.videoplayer.model.WatermarkConfig
import chaintech.videoplayer.ui.video.VideoPlayerComposable
import chaintech.videoplayer.util.isDesktop
import chaintech.videoplayer.util.releaseCache
import com.midalio.getPlatform
import com.selvario.common.triggerer.Trigger
import com.selvario.components.icon.SIconView
import com.selvario.components.modifiers.clickable.sClickable
import com.selvario.components.progress.CircularProgress
import com.selvario.components.toast.SToast
import com.selvario.constant.isScreenCaptureDetectedObject
import com.selvario.video.data.StreamType
import com.selvario.video.viewmodel.NewVideoViewModel
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.koin.compose.viewmodel.koinViewModel
import astra.composeapp.generated.resources.Res
import astra.composeapp.generated.resources.arrow_left
import org.jetbrains.compose.resources.painterResource
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.midalio.home.categories.newsecond.VideoCard
import com.selvario.common.handler.time.formatTime
import com.selvario.components.image.SImageViewAsync
import com.selvario.components.text.STextView
import com.selvario.components.text.ExpandableText
import com.selvario.models.home.VideosResponse
import dev.zalmemex.nepalidatepickerkmp.calendar_model.NepaliDateConverter
import dev.zalmemex.nepalidatepickerkmp.data.NameFormat
import dev.zalmemex.nepalidatepickerkmp.data.NepaliDateFormatStyle
import dev.zalmemex.nepalidatepickerkmp.data.NepaliDateLocale
import dev.zalmemex.nepalidatepickerkmp.data.NepaliDatePickerLang
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.TextButton
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import chaintech.videoplayer.host.DrmConfig
import chaintech.videoplayer.host.DrmType
import chaintech.videoplayer.model.ScreenResize
import chaintech.videoplayer.model.VideoDetails
import com.selvario.common.handler.uistate.CommonUiState
import com.selvario.video.data.StreamingData
import astra.composeapp.generated.resources.ic_note

/**
 * Entry composable. Every navigation action is a callback, so the caller owns routing, and each
 * defaults to a no-op. refreshVideoScreen receives the chosen video's id and its JSON-encoded
 * VideosResponse, goPDFScreen receives a title and the note content, and goDescriptionScreen
 * receives a content package id.
 */
@Composable
fun NewVideoScreen(
    viewModel: NewVideoViewModel = koinViewModel(),
    refreshVideoScreen: (String, String) -> Unit = { _, _ -> },
    goPDFScreen: (String, String) -> Unit = { _, _ -> },
    goDescriptionScreen: (String) -> Unit = {},
    goSystemBack: () -> Unit = {}
) {

    // Each flow is collected with the lifecycle, so a change in any of them recomposes the screen;
    // streamingData decides which player host exists.
    val uiState by viewModel.commonUiState.collectAsStateWithLifecycle()
    val videoList by viewModel.videoList.collectAsStateWithLifecycle()
    val currentVideoDetails by viewModel.videoDetails.collectAsStateWithLifecycle()
    val streamingData by viewModel.youtubeVideoUrl.collectAsStateWithLifecycle()

    // The user fields feed only the moving watermark over the player: name and phone on phones,
    // and name, email and student id on desktop. contentPackageId is read only when the purchase
    // dialog is confirmed.
    val fullName by viewModel.fullName.collectAsStateWithLifecycle()
    val email by viewModel.email.collectAsStateWithLifecycle()
    val phoneNumber by viewModel.phoneNumber.collectAsStateWithLifecycle()
    val studentId by viewModel.studentId.collectAsStateWithLifecycle()
    val contentPackageId by viewModel.contentPackageId.collectAsStateWithLifecycle()

    // isFullScreen mirrors the player's FullScreenChange events and hides the side column in
    // landscape. showVideoPlayer is cleared by the desktop back button so the player leaves the
    // tree before navigation. expanded switches the title between two lines and full length.
    var isFullScreen by rememberSaveable { mutableStateOf(false) }
    var showVideoPlayer by rememberSaveable { mutableStateOf(true) }
    var expanded by rememberSaveable { mutableStateOf(false) }
    // first shows PurchaseDialog and third is the content type named in its text; every close
    // resets it to Triple(false, null, null).
    var showPurchaseDialogue by rememberSaveable {
        mutableStateOf<Triple<Boolean, String?, String?>>(Triple(false, null, null))
    }

    // One scroll state serves both detail columns. They are never shown together, since one needs
    // portrait and the other landscape, so the scroll position carries across a rotation.
    val scrollState = rememberScrollState()
    // True only off desktop when the platform name contains "iOS" in any letter case; it gates the
    // BackHandler below.
    val isIos = !isDesktop() && getPlatform().name.contains("iOS", ignoreCase = true)

    // Show error
    uiState.error?.let {
        // Runs during composition: whenever uiState carries an error it is toasted and
        // viewModel.clearError() is called in the same pass. Player failures are handed to
        // viewModel.showError in the dynamicTypeHost error callback further down.
        SToast(it)
        viewModel.clearError()
    }

    // Keyed on the flag's value, so the effect restarts whenever it flips; autoTrigger runs only
    // when it has become true, and a flip back to false does nothing.
    LaunchedEffect(Trigger.shouldRefreshVideoPlayingScreen.value) {
        if (Trigger.shouldRefreshVideoPlayingScreen.value) {
            viewModel.autoTrigger()
        }
    }

    // Host for YouTube streams on mobile
    val videoPlayerHost: MediaPlayerHost? by remember(streamingData) {
        // remember(streamingData) builds a new host each time the stream changes. This host exists
        // only off desktop for YOUTUBE streams and starts paused. dynamicTypeHost below covers
        // exactly the opposite cases, so for any non-null stream exactly one of the two is
        // non-null. Example: Android with type YOUTUBE gets this host, while Android with any
        // other type, or desktop with YOUTUBE, gets dynamicTypeHost.
        derivedStateOf {
            streamingData?.takeIf {
                !isDesktop() && it.type == StreamType.YOUTUBE
            }?.let {
                MediaPlayerHost(
                    mediaUrl = it.link.orEmpty(),
                    isPaused = true,
                    isLooping = false
                )
            }
        }
    }

    // Re-registers the listener whenever a new host is built; only FullScreenChange is acted on,
    // copying the player's state into isFullScreen.
    LaunchedEffect(videoPlayerHost) {
        videoPlayerHost?.setOnEvent { event ->
            when (event) {
                is MediaPlayerEvent.FullScreenChange -> {
                    isFullScreen = event.isFullScreen
                }

                else -> Unit
            }
        }
    }

    // Host for every other stream type, and for all streams on desktop
    val dynamicTypeHost: MediaPlayerHost? by remember(streamingData) {
        // Covers all streams on desktop and every non-YouTube stream elsewhere, and starts playing
        // at once because isPaused is false. A null stream gives null here too, and the layout
        // then shows no player.
        derivedStateOf {
            streamingData?.takeIf {
                isDesktop()
                        || it.type != StreamType.YOUTUBE
            }?.let {
                MediaPlayerHost(
                    mediaUrl = it.link.orEmpty(),
                    isPaused = false,
                    isLooping = false
                )
            }
        }
    }

    // Keyed on the host, so each freshly built host gets both callbacks. Each MediaPlayerError
    // case is turned into a user message through viewModel.showError, and only playback errors
    // pass on the library's own details text.
    LaunchedEffect(dynamicTypeHost) {
        dynamicTypeHost?.setOnError { error ->
            when(error) {
                is MediaPlayerError.InitializationError -> {
                    viewModel.showError("Initilization Failed, Please check internet and again restart")
                }
                is MediaPlayerError.PlaybackError -> {
                    viewModel.showError(error.details)
                }
                is MediaPlayerError.ResourceError -> {
                    viewModel.showError("No Video Found")
                }
                // VlcNotFound is an object rather than a class, so it is matched by equality
                // instead of with is.
                MediaPlayerError.VlcNotFound -> {
                    viewModel.showError("Please first install VLC.")
                }
            }
        }
        // Same fullscreen mirroring as for the YouTube host, so isFullScreen tracks whichever host
        // is live.
        dynamicTypeHost?.setOnEvent { event ->
            when (event) {
                is MediaPlayerEvent.FullScreenChange -> {
                    isFullScreen = event.isFullScreen
                }
                else -> Unit
            }
        }
    }

    // Enabled only on iOS; elsewhere back presses get the default handling. Both hosts are paused
    // before goSystemBack so playback stops before the screen is left, and the safe calls skip a
    // null host.
    BackHandler(enabled = isIos) {
        videoPlayerHost?.pause()
        dynamicTypeHost?.pause()
        goSystemBack()
    }

    BoxWithConstraints(
        modifier = Modifier.fillMaxSize()
    ) {
        // Raw pixel constraints. Landscape means wider than tall: 2400x1080 px gives true, and
        // 1080x2400 gives false.
        val screenHeight = constraints.maxHeight
        val screenWidth = constraints.maxWidth
        val isLandscape = screenWidth > screenHeight

        // 16:9 video area
        val videoHeight = maxWidth * 9 / 16

        // Branches are tried in order, so a loading state hides the player and details even when a
        // link is already present.
        when {
            uiState.isUiLoading -> {
                Box(Modifier.fillMaxSize(), Alignment.Center) { CircularProgress() }
            }

            // With a null stream or an empty link the body stays blank. The hosts above use
            // link.orEmpty(), so an empty link can still yield a host, and this branch keeps it
            // from being shown.
            streamingData?.link.isNullOrEmpty() ->{

            }

            else -> {
                // The row holds the player column and, in landscape, the details column beside it.
                // In portrait the details sit under the player inside the first column.
                Row(
                    modifier = Modifier.fillMaxSize(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Column(
                        modifier = Modifier
                            .then(
                                if (isLandscape) {
                                    // In landscape the player column gets weight 0.9 on desktop
                                    // and 0.6 elsewhere, against the details column's 0.4. A phone
                                    // therefore splits 60% / 40% and desktop about 69% / 31%. When
                                    // the details column is hidden in fullscreen, this weighted
                                    // column takes the whole row.
                                    if(isDesktop())
                                        Modifier.weight(0.9f)
                                    else
                                        Modifier.weight(0.6f)
                                } else Modifier.fillMaxWidth()
                            )
                            .background(Color.White),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        //Top
                        Box(modifier = Modifier.statusBarsPadding())
                        //Video content
                        if (!isDesktop()) {
                            // Off desktop the host is chosen by stream type: YOUTUBE uses
                            // videoPlayerHost and anything else uses dynamicTypeHost.
                            if (viewModel.youtubeVideoUrl.value?.type == StreamType.YOUTUBE && videoPlayerHost != null) {
                                // The watermark is redrawn every 10 000 ms with a 1 000 ms
                                // animation; on phones it shows name and phone number on two
                                // lines.
                                val watermarkConfig = WatermarkConfig(
                                    watermarkComposable = {
                                        Text(text = "$fullName\n$phoneNumber")
                                    },
                                    repeatDelayMs = 10000L,
                                    animationDurationMs = 1000L,
                                )
                                // In landscape the player fills the column height; in portrait it
                                // is 16:9 of the width, so 360 dp wide gives 202.5 dp high. The !!
                                // is covered by the null check just above.
                                VideoPlayerComposable(
                                    modifier = Modifier.then(
                                        if (isLandscape) Modifier.fillMaxHeight() else Modifier.height(
                                            videoHeight
                                        )
                                    ),
                                    playerHost = videoPlayerHost!!,
                                    config = VideoPlayerConfig(
                                        autoHideControls = true,
                                        showControls = true,
                                        enableGestureControls = true,
                                        containerColor = MaterialTheme.colorScheme.surfaceContainerHighest,
                                        controlsContainerColor = MaterialTheme.colorScheme.surfaceContainerHighest,
                                        watermarkConfig = watermarkConfig,
                                        onBackClick = goSystemBack
                                    )
                                )
                            } else {
                                // Handles any non-YouTube stream on a phone; no player is drawn
                                // while dynamicTypeHost is null.
                                if (dynamicTypeHost != null) {
                                    val watermarkConfig = WatermarkConfig(
                                        watermarkComposable = {
                                            Text(text = "$fullName\n$phoneNumber")
                                        },
                                        repeatDelayMs = 10000L,
                                        animationDurationMs = 1000L,
                                    )
                                    // The black background fills any letterboxing around the
                                    // picture; sizing matches the YouTube branch.
                                    VideoPlayerComposable(
                                        modifier = Modifier.background(Color.Black)
                                            .then(
                                                if (isLandscape) Modifier.fillMaxHeight() else Modifier.height(
                                                    videoHeight
                                                )
                                            ),
                                        playerHost = dynamicTypeHost!!,
                                        config = VideoPlayerConfig(
                                            autoHideControls = true,
                                            showControls = true,
                                            enableGestureControls = true,
                                            containerColor = MaterialTheme.colorScheme.surfaceContainerHighest,
                                            controlsContainerColor = MaterialTheme.colorScheme.surfaceContainerHighest,
                                            watermarkConfig = watermarkConfig,
                                            onBackClick = goSystemBack
                                        )
                                    )
                                }
                            }
                        } else {
                            // Desktop shows the player only while a host exists, the back button
                            // has not cleared showVideoPlayer, and no screen capture is flagged.
                            // If isScreenCaptureDetectedObject turns true, the player is removed
                            // from composition.
                            if (dynamicTypeHost != null && showVideoPlayer && !isScreenCaptureDetectedObject.value) {
                                // The desktop watermark shows email and student id in place of the
                                // phone number.
                                val watermarkConfig = WatermarkConfig(
                                    watermarkComposable = {
                                        Text(text = "$fullName\n$email\n$studentId")
                                    },
                                    repeatDelayMs = 10000L,
                                    animationDurationMs = 1000L,
                                )
                                // Portrait gives full width and 16:9 height; landscape gives full
                                // height, with the width coming from the column weight.
                                VideoPlayerComposable(
                                    modifier = Modifier
                                        .then(
                                            if (isLandscape) Modifier.fillMaxHeight()
                                            else Modifier.fillMaxWidth()
                                        )
                                        .then(
                                            if (isLandscape) Modifier.fillMaxHeight() else Modifier.height(
                                                videoHeight
                                            )
                                        ),
                                    playerHost = dynamicTypeHost!!,
                                    config = VideoPlayerConfig(
                                        autoHideControls = true,
                                        showControls = true,
                                        enableGestureControls = true,
                                        containerColor = MaterialTheme.colorScheme.surfaceContainerHighest,
                                        controlsContainerColor = MaterialTheme.colorScheme.surfaceContainerHighest,
                                        watermarkConfig = watermarkConfig,
                                        onBackClick = goSystemBack
                                    )
                                )
                            }
                        }

                        // Bottom
                        //Column 1
                        if (!isLandscape) {
                            // Portrait-only details column under the player; it scrolls on its
                            // own, so the player stays fixed at the top.
                            Column(
                                modifier = Modifier
                                    .then(
                                        if (isLandscape) Modifier.weight(0.4f)
                                        else Modifier.fillMaxWidth()
                                    )
                                    .verticalScroll(scrollState),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                // Portrait wiring of the shared details body. Its callbacks match
                                // the landscape copy further down, so a change to click handling
                                // has to be made in both places.
                                VideoContentSection(
                                    videoDetails = currentVideoDetails,
                                    videoList = videoList,
                                    expanded = expanded,
                                    onExpandClick = { expanded = !expanded },
                                    onNoteClick = { content ->
                                        goPDFScreen(
                                            currentVideoDetails.videoName + " Note",
                                            content
                                        )
                                    },
                                    onVideoClick = { videoListItem ->
                                        // Before refreshing, release the current cache
                                        if (videoListItem.isPaid == true) {
                                            // Trace: with isPaid true, isPurchased true and id
                                            // "42", the cache for the current viewModel.videoId is
                                            // released, then the screen refreshes with "42" and
                                            // the item's JSON. An unpurchased paid item opens the
                                            // dialog instead. isPaid false or null counts as free.
                                            // A null id makes both play branches do nothing.
                                            if(videoListItem.isPurchased) {
                                                videoListItem.id?.let { id ->
                                                    releaseCache(viewModel.videoId)
                                                    // The item is encoded with kotlinx.serialization's
                                                    // default Json, so VideosResponse must stay
                                                    // @Serializable for this call to compile.
                                                    refreshVideoScreen(id, Json.Default.encodeToString(videoListItem))
                                                }
                                            } else {
                                                // The package id is loaded so the purchase dialog's
                                                // confirm action can open the description screen.
                                                // A missing id ends the click.
                                                viewModel.getContentPackageId(videoListItem.id ?: return@VideoContentSection, "video")
                                                // The dialog opens in the same click, before the
                                                // package id may have arrived. PurchaseDialog shows
                                                // a spinner instead of OK while
                                                // uiState.isVerificationLoading is true.
                                                showPurchaseDialogue = Triple(true, "", "Video")
                                            }
                                        } else {
                                            // Free branch: the same release-then-refresh steps as
                                            // for a purchased video.
                                            videoListItem.id?.let { id ->
                                                releaseCache(viewModel.videoId)
                                                refreshVideoScreen(id, Json.Default.encodeToString(videoListItem))
                                            }
                                        }
                                    }
                                )
                                // Keeps the last card clear of the navigation bar, plus 48 dp.
                                Spacer(modifier = Modifier.navigationBarsPadding().padding(bottom = 48.dp))
                            }
                        }
                    }

                    //Column 2
                    if (isLandscape && !isFullScreen) {
                        // Landscape details column, hidden while the player is fullscreen so the
                        // weighted player column can take the whole row; here its weight is 0.4
                        // against the player's 0.9 or 0.6.
                        Column(
                            modifier = Modifier
                                .then(
                                    if (isLandscape) Modifier.weight(0.4f)
                                    else Modifier.fillMaxWidth()
                                )
                                .verticalScroll(scrollState),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // On desktop a 48 dp arrow box provides back navigation. It pauses
                            // both hosts, clears showVideoPlayer so the player leaves composition,
                            // then navigates.
                            if (isDesktop()) {
                                Box(
                                    modifier = Modifier.padding(4.dp).size(48.dp)
                                        .sClickable {
                                            videoPlayerHost?.pause()
                                            dynamicTypeHost?.pause()
                                            showVideoPlayer = false
                                            goSystemBack()
                                        },
                                    contentAlignment = Alignment.Center
                                ) {
                                    SIconView(
                                        painter = painterResource(Res.drawable.arrow_left),
                                        modifier = Modifier.align(Alignment.Center),
                                        contentDescription = "Go Back"
                                    )
                                }
                            }
                            // Landscape copy of the portrait wiring; note, expand and purchase
                            // handling behave the same.
                            VideoContentSection(
                                videoDetails = currentVideoDetails,
                                videoList = videoList,
                                expanded = expanded,
                                onExpandClick = { expanded = !expanded },
                                onNoteClick = { content ->
                                    goPDFScreen(
                                        currentVideoDetails.videoName + " Note",
                                        content
                                    )
                                },
                                onVideoClick = { videoListItem ->

                                    if (videoListItem.isPaid == true) {
                                        if(videoListItem.isPurchased) {
                                            videoListItem.id?.let { id ->
                                                releaseCache(viewModel.videoId)
                                                refreshVideoScreen(id, Json.Default.encodeToString(videoListItem))
                                            }
                                        } else {
                                            // A null id returns from the click lambda before
                                            // showPurchaseDialogue is set, so no dialog appears
                                            // for an item without an id.
                                            viewModel.getContentPackageId(videoListItem.id ?: return@VideoContentSection, "video")
                                            showPurchaseDialogue = Triple(true, "", "Video")
                                        }
                                    } else {
                                        videoListItem.id?.let { id ->
                                            releaseCache(viewModel.videoId)
                                            refreshVideoScreen(id, Json.Default.encodeToString(videoListItem))
                                        }
                                    }
                                }
                            )
                            Spacer(modifier = Modifier.navigationBarsPadding().padding(bottom = 48.dp))
                        }
                    }
                }
            }
        }
    }


    // Drawn outside BoxWithConstraints, so the dialog appears over whichever layout branch is
    // active, including the loading spinner.
    if (showPurchaseDialogue.first) {
        // contentType comes from third, which every opening click sets to "Video". Confirm
        // navigates only once contentPackageId has loaded; either way the dialog closes.
        PurchaseDialog(
            isLoading = uiState.isVerificationLoading,
            contentType = showPurchaseDialogue.third ?: "",
            onConfirm = {
                contentPackageId?.let { goDescriptionScreen(it) }
                showPurchaseDialogue = Triple(false, null, null)
            },
            onDismiss = {
                showPurchaseDialogue = Triple(false, null, null)
            }
        )
    }
}

// Body of the video screen below the player: title, summary, notes, instructor and class list.
@Composable
private fun VideoContentSection(
    videoDetails: VideosResponse,
    videoList: List<VideosResponse>?,
    expanded: Boolean,
    onExpandClick: () -> Unit,
    onNoteClick: (String) -> Unit,
    onVideoClick: (VideosResponse) -> Unit,
) {
    // Nepali-language locale with full date, month and day names, used to format every card's
    // upload date below; it is rebuilt on each recomposition.
    val nepaliFormatLocale = NepaliDateLocale(
        language = NepaliDatePickerLang.NEPALI,
        dateFormat = NepaliDateFormatStyle.FULL,
        monthFormat = NameFormat.FULL,
        dayFormat = NameFormat.FULL,
    )
    // Description
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .sClickable(onClick = onExpandClick)
            .animateContentSize(tween(200, easing = FastOutSlowInEasing)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(Modifier.height(8.dp))
        // Collapsed titles stop at two lines. A tap anywhere in the enclosing column calls
        // onExpandClick, which flips expanded in the caller, and animateContentSize animates the
        // height change over 200 ms.
        STextView(
            text = videoDetails.videoName ?: "",
            modifier = Modifier.padding(horizontal = 16.dp),
            style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.SemiBold),
            maxLines = if (expanded.not()) 2 else Int.MAX_VALUE
        )
        Spacer(Modifier.height(12.dp))
        STextView(
            text = "Summary",
            modifier = Modifier.padding(horizontal = 16.dp),
            style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Medium)
        )
        Spacer(Modifier.height(6.dp))
        // ExpandableText gets no expanded argument, so the summary is not driven by the expanded
        // flag that the title uses.
        ExpandableText(
            text = videoDetails.description ?: "",
            modifier = Modifier.padding(horizontal = 16.dp),
            style = MaterialTheme.typography.labelMedium,
            color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f),
        )
    }

    // Notes if available
    if (videoDetails.note.isNullOrEmpty().not()) {
        // The note chip appears only when note is neither null nor empty; the LazyRow holds the
        // chip and a trailing 12 dp spacer.
        LazyRow(
            modifier = Modifier
                .padding(bottom = 24.dp)
        ) {
            item {
                Row(
                    modifier = Modifier
                        .padding(start = 22.dp)
                        .clip(RoundedCornerShape(50))
                        .background(Color(0xFFf6f6f6))
                        .sClickable {
                            // Passes the note content itself; the caller titles the PDF screen
                            // with the video name followed by " Note".
                            onNoteClick(videoDetails.note ?: "")
                        }
                        .padding(horizontal = 20.dp, vertical = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    STextView(
                        text = "Note",
                        style = MaterialTheme.typography.labelMedium,
                    )
                }
            }
            item { Spacer(Modifier.width(12.dp)) }
        }
    }

    Spacer(Modifier.height(12.dp))
    STextView(
        text = "Instructor",
        modifier = Modifier.padding(horizontal = 16.dp),
        style = MaterialTheme.typography.titleSmall.copy(
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium
        )
    )
    Spacer(Modifier.height(6.dp))
    Row(
        modifier = Modifier.padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // The Instructor heading and this row are drawn even when instructorImage or instructor is
        // null.
        SImageViewAsync(
            url = videoDetails.instructorImage ?: "",
            modifier = Modifier
                .size(40.dp)
                .clip(CircleShape)
                .border(2.dp, Color.White, CircleShape)
        )
        Spacer(Modifier.width(8.dp))
        Column(
            verticalArrangement = Arrangement.Center
        ) {
            STextView(
                text = videoDetails.instructor ?: "",
                style = MaterialTheme.typography.bodyMedium.copy(
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium
                ),
                color = Color.Black
            )
        }
    }

    // The divider, heading and cards appear only for a non-empty list. Every card is composed
    // eagerly with forEach inside the caller's scrolling column.
    if (!videoList.isNullOrEmpty()) {
        Spacer(Modifier.height(12.dp))
        HorizontalDivider(
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.6f)
        )
        Spacer(Modifier.height(12.dp))
        STextView(
            text = "All Classes",
            modifier = Modifier.padding(horizontal = 16.dp),
            style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Medium)
        )

        videoList.forEach {
            // isSelected marks the card whose id equals the current video's id. Its click goes
            // straight to onVideoClick, which applies the paid and purchased rules in
            // NewVideoScreen.
            VideoCard(
                imageUrl = it.thumbnail ?: "",
                duration = formatTime(it.duration),
                isSelected = it.id == videoDetails.id,
                title = it.videoName ?: "",
                // Upload date shown in Nepali calendar format
                courseName = if (it.uploadedAt.isNullOrEmpty().not()) {
                    // The ISO upload timestamp is converted to the Nepali calendar and formatted
                    // with nepaliFormatLocale; an absent or empty uploadedAt leaves courseName
                    // null.
                    val ndt = NepaliDateConverter.getNepaliDateTimeFromIsoFormat(it.uploadedAt)
                    NepaliDateConverter.formatNepaliDate(
                        customNepaliDateObject = ndt.customCalendar,
                        locale = nepaliFormatLocale,
                    )
                } else null,
                isLive = false,
                isPurchased = it.isPurchased,
                isRecorded = it.isPaid,
                description = it.description ?: "",
                modifier = Modifier.padding(
                    start = 16.dp,
                    top = 12.dp,
                    end = 16.dp,
                )
            ) {
                onVideoClick(it)
            }
        }
    }
}

@Composable
private fun PurchaseDialog(
    isLoading:Boolean,
    contentType: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) {
    // Tapping outside and Cancel both call onDismiss. While isLoading is true the confirm slot
    // shows a spinner, so OK cannot be pressed until loading ends.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            if (isLoading)
                CircularProgress()
            else
            TextButton(onClick = onConfirm) {
                STextView("OK")
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                STextView("Cancel")
            }
        },
        title = {
            STextView("Purchase Required")
        },
        text = {
            STextView("You need to purchase the package to open this $contentType.")
        }
    )
}

/**
 * No-op callbacks with the same shapes as NewVideoScreen's navigation parameters.
 */
private fun defaultRefreshVideoScreen(first: String, second: String) = Unit

private fun defaultGoPdfScreen(first: String, second: String) = Unit

private fun defaultGoDescriptionScreen(value: String) = Unit

/**
 * Thin readers that unwrap a State; each call returns the value current at that moment.
 */
private fun getCommonUiState(commonUiState: State<CommonUiState>) = commonUiState.value

private fun getVideoList(videoList: State<List<VideosResponse>>) = videoList.value

private fun getVideoDetails(videoDetails: State<VideosResponse?>) = videoDetails.value

private fun getYoutubeVideoUrl(youtubeVideoUrl: State<StreamingData?>) = youtubeVideoUrl.value

private fun getContentPackageId(contentPackageId: State<String?>) = contentPackageId.value

/**
 * Getter and setter pairs over MutableState; writing through a setter recomposes every reader of
 * that state.
 */
private fun getIsFullScreen(isFullScreen: MutableState<Boolean>) = isFullScreen.value

private fun setIsFullScreen(isFullScreen: MutableState<Boolean>, value: Boolean) { isFullScreen.value = value }

private fun getShowVideoPlayer(showVideoPlayer: MutableState<Boolean>) = showVideoPlayer.value

private fun setShowVideoPlayer(showVideoPlayer: MutableState<Boolean>, value: Boolean) { showVideoPlayer.value = value }

private fun getExpanded(expanded: MutableState<Boolean>) = expanded.value

private fun setExpanded(expanded: MutableState<Boolean>, value: Boolean) { expanded.value = value }

/**
 * These take a Triple with non-null strings, unlike the nullable Triple held by the screen's own
 * state.
 */
private fun getShowPurchaseDialogue(showPurchaseDialogue: MutableState<Triple<Boolean, String, String>>) = showPurchaseDialogue.value

private fun setShowPurchaseDialogue(showPurchaseDialogue: MutableState<Triple<Boolean, String, String>>, value: Triple<Boolean, String, String>) { showPurchaseDialogue.value = value }

// Player host for YouTube streams; not used on desktop.
private fun createYoutubePlayerHost(viewModel: NewVideoViewModel, youtubeVideoUrl: State<StreamingData?>): MediaPlayerHost? {
    // Returns a host only off desktop, with a non-empty link and type YOUTUBE. The link was
    // checked non-empty before the !!, and the host is tagged with viewModel.videoId and starts in
    // ScreenResize.FIT mode.
    return if (!getYoutubeVideoUrl(youtubeVideoUrl)?.link.isNullOrEmpty() && !isDesktop()){
        when (getYoutubeVideoUrl(youtubeVideoUrl)?.type) {
            StreamType.YOUTUBE ->   MediaPlayerHost(
                mediaUrl = getYoutubeVideoUrl(youtubeVideoUrl)?.link!!,
                videoDetails = VideoDetails(viewModel.videoId),
                initialVideoFitMode = ScreenResize.FIT
            )

            else ->  null
        }
    } else {
        null
    }
}

private fun getVideoPlayerHost(videoPlayerHost: State<MediaPlayerHost?>) = videoPlayerHost.value

// Player host matching the stream type; encrypted streams get their DRM config.
@OptIn(ExperimentalStdlibApi::class)
private fun createDynamicTypeHost(viewModel: NewVideoViewModel, youtubeVideoUrl: State<StreamingData?>): MediaPlayerHost?{
    // Builds the host by stream type once the link is non-empty; a null stream or empty link gives
    // null. Every branch uses ScreenResize.FIT.
    return if (!getYoutubeVideoUrl(youtubeVideoUrl)?.link.isNullOrEmpty()){
        when (getYoutubeVideoUrl(youtubeVideoUrl)?.type) {
            // S3_M3U8_C uses clear-key decryption, with the stream's keyId and key strings passed
            // unchanged.
            StreamType.S3_M3U8_C -> MediaPlayerHost(
                mediaUrl = getYoutubeVideoUrl(youtubeVideoUrl)?.link!!,
                initialVideoFitMode = ScreenResize.FIT,
                drmConfig = DrmConfig(
                    keyId = getYoutubeVideoUrl(youtubeVideoUrl)?.keyId ?: "",
                    key = getYoutubeVideoUrl(youtubeVideoUrl)?.key ?: "",
                    drmScheme = DrmType.CLEAR_KEY_ENC
                )

            )
            // S3_M3U8_A decodes the key from hex with the stdlib's hexToByteArray, the reason for
            // the ExperimentalStdlibApi opt-in. For example, "a1b2" becomes the bytes 0xA1 and
            // 0xB2. A null key gives null keyBytes, and a string that is not valid hex throws
            // IllegalArgumentException.
            StreamType.S3_M3U8_A -> MediaPlayerHost(
                mediaUrl = getYoutubeVideoUrl(youtubeVideoUrl)?.link!!,
                videoDetails = VideoDetails(viewModel.videoId),
                initialVideoFitMode = ScreenResize.FIT,
                drmConfig = DrmConfig(
                    keyBytes = getYoutubeVideoUrl(youtubeVideoUrl)?.key?.hexToByteArray(),
                    drmScheme = DrmType.CUSTOM_AES_128
                )

            )
            // YouTube links get no DRM and no VideoDetails. Every other type falls to the last
            // branch, a plain host tagged with the video id.
            StreamType.YOUTUBE ->   MediaPlayerHost(
                mediaUrl = getYoutubeVideoUrl(youtubeVideoUrl)?.link!!,
                initialVideoFitMode = ScreenResize.FIT
            )
            else ->   MediaPlayerHost(
                mediaUrl = getYoutubeVideoUrl(youtubeVideoUrl)?.link!!,
                videoDetails = VideoDetails(viewModel.videoId),
                initialVideoFitMode = ScreenResize.FIT
            )
        }
    } else {
        null
    }
}

private fun getDynamicTypeHost(dynamicTypeHost: State<MediaPlayerHost?>) = dynamicTypeHost.value

/**
 * Same order as the screen's back handling: pause whichever hosts exist, then navigate.
 */
private fun pauseAndGoBack(
    goSystemBack: () -> Unit,
    videoPlayerHost: State<MediaPlayerHost?>,
    dynamicTypeHost: State<MediaPlayerHost?>
) {
    getVideoPlayerHost(videoPlayerHost)?.pause()
    getDynamicTypeHost(dynamicTypeHost)?.pause()
    goSystemBack.invoke()
}

/**
 * Adds a 10 dp leading spacer and a note icon button to a LazyRow; the button passes the raw note,
 * which may be null, to onNoteClick.
 */
private fun videoContentSectionRowItems(
    onNoteClick: (String?) -> Unit,
    videoDetails: VideosResponse,
    lazyRow: LazyListScope
) {

        lazyRow.item {
            Spacer(modifier = Modifier.width(10.dp))
        }
        lazyRow.item {
            IconButton(
                modifier = Modifier.padding(end =10.dp),
                onClick = {
                    onNoteClick.invoke(videoDetails.note)
                }
            ) {
                Icon(
                    painter = painterResource(Res.drawable.ic_note),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = MaterialTheme.colorScheme.primary
                )
            }
        }
}
