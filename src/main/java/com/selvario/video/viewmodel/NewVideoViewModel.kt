/*
 * Holds what the video screen shows. Construction reads the route and the stored student details.
 * load then starts two independent requests: the stream source, which drives the loading flag and
 * errors, and the chapter's videos, which fill the list and replace the route's details with the
 * server's copy of this video. autoTrigger reruns load when a global flag asks for it.
 */
package com.selvario.video.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.selvario.common.triggerer.Trigger
import com.selvario.home.Video
import com.selvario.home.repository.ContentRepository
import com.selvario.home.ui.categories.common.ContentPackageViewModel
import com.selvario.localstorage.SLocalStoreRepository
import com.selvario.models.home.VideosResponse
import com.selvario.network.apiresult.ResponseStatus
import com.selvario.network.di.json
import com.selvario.video.data.StreamingData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * A video: where it streams from, the other videos of its chapter, and the student's name, e-mail
 * and id for the watermark. The route brings the video's details as JSON.
 */
class NewVideoViewModel(
    contentRepository: ContentRepository,
    localStore: SLocalStoreRepository,
    savedStateHandle: SavedStateHandle
) : ContentPackageViewModel(contentRepository) {
    private val route = savedStateHandle.toRoute<Video>()
    val videoId: String = route.id.orEmpty()

    /**
     * The route's JSON seeds the details at once; a missing or malformed payload fails to decode
     * and leaves only the id.
     */
    private val _videoDetails = MutableStateFlow(runCatching { json.decodeFromString<VideosResponse>(route.video.orEmpty()) }.getOrDefault(VideosResponse(id = videoId)))
    val videoDetails: StateFlow<VideosResponse> = _videoDetails.asStateFlow()
    private val _youtubeVideoUrl = MutableStateFlow<StreamingData?>(null)
    val youtubeVideoUrl: StateFlow<StreamingData?> = _youtubeVideoUrl.asStateFlow()
    private val _videoList = MutableStateFlow<List<VideosResponse>>(emptyList())
    val videoList: StateFlow<List<VideosResponse>> = _videoList.asStateFlow()

    /**
     * These are read once from the store at construction; later changes to the store are not
     * picked up.
     */
    val fullName: StateFlow<String?> = MutableStateFlow(localStore.getDataSync("name"))
    val email: StateFlow<String?> = MutableStateFlow(localStore.getDataSync("email"))
    val phoneNumber: StateFlow<String?> = MutableStateFlow(localStore.getDataSync("phoneNumber"))
    val studentId: StateFlow<String?> = MutableStateFlow(localStore.getDataSync("studentId"))

    init {
        load()
    }

    private fun load() {
        viewModelScope.launch {
            // isUiLoading follows the latest stream result: true while Loading, cleared by Success
            // or Error.
            contentRepository.getVideoStream(videoId).collect { result ->
                uiState.update { it.copy(isUiLoading = result is ResponseStatus.Loading) }
                when (result) {
                    is ResponseStatus.Success -> _youtubeVideoUrl.value = result.data.data
                    is ResponseStatus.Error -> showError(result.message)
                    is ResponseStatus.Loading -> Unit
                }
            }
        }
        viewModelScope.launch {
            // Only Success is used here; loading and errors leave the list and details as they
            // were.
            contentRepository.getRelatedVideos(videoId).collect { result ->
                (result as? ResponseStatus.Success)?.let { s ->
                    val videos = s.data.data.orEmpty()
                    _videoList.value = videos
                    // If the list contains this video, its entry replaces the details decoded from
                    // the route.
                    videos.firstOrNull { it.id == videoId }?.let { _videoDetails.value = it }
                }
            }
        }
    }

    /** Reloads after a purchase elsewhere, then lowers the flag. */
    fun autoTrigger() {
        if (!Trigger.shouldRefreshVideoPlayingScreen.value) return
        // load launches fresh collectors and returns at once, so the flag is lowered right after
        // the requests start, not after they finish.
        load()
        Trigger.shouldRefreshVideoPlayingScreen.value = false
    }
}
