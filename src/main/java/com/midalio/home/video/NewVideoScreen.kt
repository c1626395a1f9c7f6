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

@Composable
fun NewVideoScreen(
    viewModel: NewVideoViewModel = koinViewModel(),
    refreshVideoScreen: (String?,String) -> Unit = { _, _ -> },
    goPDFScreen: (String, String) -> Unit = { _, _ -> },
    goDescriptionScreen: (String) -> Unit = {},
    goSystemBack: () -> Unit = {}
) {

    val uiState by viewModel.commonUiState.collectAsStateWithLifecycle()
    val videoList by viewModel.videoList.collectAsStateWithLifecycle()
    val currentVideoDetails by viewModel.videoDetails.collectAsStateWithLifecycle()
    val streamingData by viewModel.youtubeVideoUrl.collectAsStateWithLifecycle()

    val fullName by viewModel.fullName.collectAsStateWithLifecycle()
    val email by viewModel.email.collectAsStateWithLifecycle()
    val phoneNumber by viewModel.phoneNumber.collectAsStateWithLifecycle()
    val studentId by viewModel.studentId.collectAsStateWithLifecycle()
    val contentPackageId by viewModel.contentPackageId.collectAsStateWithLifecycle()

    // rememberSaveable keeps these flags across configuration changes such as rotation.
    var isFullScreen by rememberSaveable { mutableStateOf(false) }
    var showVideoPlayer by rememberSaveable { mutableStateOf(true) }
    var expanded by rememberSaveable { mutableStateOf(false) }
    var showPurchaseDialogue by rememberSaveable {
        mutableStateOf<Triple<Boolean, String?, String?>>(Triple(false, null, null))
    }

    // Shared by the portrait and landscape lists. Only one is shown at a time, so the scroll
    // offset carries over when the orientation flips.
    val scrollState = rememberScrollState()
    // isDesktop() is checked first so the platform name is only consulted off desktop.
    val isIos = !isDesktop() && getPlatform().name.contains("iOS", ignoreCase = true)

    // Show error
    uiState.error?.let {
        SToast(it)
        viewModel.clearError()
    }

    // Keyed on the flag's value, so this reruns only when it flips; autoTrigger is called only on
    // the change to true.
    LaunchedEffect(Trigger.shouldRefreshVideoPlayingScreen.value) {
        if (Trigger.shouldRefreshVideoPlayingScreen.value) {
            viewModel.autoTrigger()
        }
    }

    // Host for YouTube streams on mobile
    val videoPlayerHost: MediaPlayerHost? by remember(streamingData) {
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

    // Re-registers the listener whenever the host is replaced, so a new stream still updates
    // isFullScreen, which hides the landscape side list.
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

    // The error and event listeners are attached to each new host. Every error type maps to a
    // toast through showError, which surfaces through uiState.error on a later composition.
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
                MediaPlayerError.VlcNotFound -> {
                    viewModel.showError("Please first install VLC.")
                }
            }
        }
        dynamicTypeHost?.setOnEvent { event ->
            when (event) {
                is MediaPlayerEvent.FullScreenChange -> {
                    isFullScreen = event.isFullScreen
                }
                else -> Unit
            }
        }
    }

    // Only enabled on iOS. Both hosts are paused before leaving so playback does not carry on
    // after navigating back.
    BackHandler(enabled = isIos) {
        videoPlayerHost?.pause()
        dynamicTypeHost?.pause()
        goSystemBack()
    }

    BoxWithConstraints(
        modifier = Modifier.fillMaxSize()
    ) {
        val screenHeight = constraints.maxHeight
        val screenWidth = constraints.maxWidth
        // Compares raw pixel constraints; a square area counts as portrait.
        val isLandscape = screenWidth > screenHeight

        // 16:9 video area
        val videoHeight = maxWidth * 9 / 16

        when {
            uiState.isUiLoading -> {
                Box(Modifier.fillMaxSize(), Alignment.Center) { CircularProgress() }
            }

            // Nothing is drawn until the stream has a non-empty link.
            streamingData?.link.isNullOrEmpty() ->{

            }

            else -> {
                Row(
                    modifier = Modifier.fillMaxSize(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Column(
                        modifier = Modifier
                            .then(
                                if (isLandscape) {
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
                            if (viewModel.youtubeVideoUrl.value?.type == StreamType.YOUTUBE && videoPlayerHost != null) {
                                // Mobile watermark shows name and phone number; it repeats every
                                // 10 s with a 1 s animation.
                                val watermarkConfig = WatermarkConfig(
                                    watermarkComposable = {
                                        Text(text = "$fullName\n$phoneNumber")
                                    },
                                    repeatDelayMs = 10000L,
                                    animationDurationMs = 1000L,
                                )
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
                                // Non-YouTube streams on mobile get a black backdrop behind the
                                // player.
                                if (dynamicTypeHost != null) {
                                    val watermarkConfig = WatermarkConfig(
                                        watermarkComposable = {
                                            Text(text = "$fullName\n$phoneNumber")
                                        },
                                        repeatDelayMs = 10000L,
                                        animationDurationMs = 1000L,
                                    )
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
                            // On desktop the player is removed once back has been pressed or while
                            // screen capture is detected.
                            if (dynamicTypeHost != null && showVideoPlayer && !isScreenCaptureDetectedObject.value) {
                                // Desktop watermark shows name, email and student id instead of
                                // the phone number.
                                val watermarkConfig = WatermarkConfig(
                                    watermarkComposable = {
                                        Text(text = "$fullName\n$email\n$studentId")
                                    },
                                    repeatDelayMs = 10000L,
                                    animationDurationMs = 1000L,
                                )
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
                                VideoContentSection(
                                    videoDetailsFl = currentVideoDetails,
                                    videoList = videoList,
                                    isExpanded = expanded,
                                    onToggleExpand = { expanded = !expanded },
                                    onNoteClick = { content ->
                                        goPDFScreen(
                                            currentVideoDetails.videoName + " Note",
                                            content
                                        )
                                    },
                                    onVideoClick = { videoListItem ->
                                        // Before refreshing, release the current cache
                                        if (videoListItem.isPaid == true) {
                                            if(videoListItem.isPurchased) {
                                                videoListItem.id?.let { id ->
                                                    releaseCache(viewModel.videoId)
                                                    refreshVideoScreen(id, Json.Default.encodeToString(videoListItem))
                                                }
                                            } else {
                                                // The package id is loaded so the purchase dialog's
                                                // confirm action can open the description screen.
                                                // The id must be non-null here; null throws.
                                                viewModel.getContentPackageId(videoListItem.id!!, "video")
                                                // The first flag shows the dialog and the third
                                                // value is the label passed to it.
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
                                // Keeps the last list item clear of the navigation bar, with
                                // another 48dp below it.
                                Spacer(modifier = Modifier.navigationBarsPadding().padding(bottom = 48.dp))
                            }
                        }
                    }

                    //Column 2
                    if (isLandscape && !isFullScreen) {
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
                            // Desktop has no system back here, so an in-screen back button is
                            // drawn instead.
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
                            VideoContentSection(
                                videoDetailsFl = currentVideoDetails,
                                videoList = videoList,
                                isExpanded = expanded,
                                onToggleExpand = { expanded = !expanded },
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
                                                refreshVideoScreen(id, Json.Default.encodeToString(videoListItem))
                                            }
                                        } else {
                                            viewModel.getContentPackageId(videoListItem.id!!, "video")
                                            showPurchaseDialogue = Triple(true, "", "Video")
                                        }
                                    } else {
                                        videoListItem.id?.let { id ->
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


    // Shown on top of the whole screen, outside the layout, so it works in both orientations.
    if (showPurchaseDialogue.first) {
        PurchaseDialog(
            isLoading = uiState.isVerificationLoading,
            typeLabel = showPurchaseDialogue.third ?: "",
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
