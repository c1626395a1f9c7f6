/*
 * Backs the dashboard with Compose state filled from repository flows. load starts five
 * independent coroutines, for packages, the study graph, notices, the notification count and
 * courses, so each section fills in as its call finishes. Only the packages call drives the shared
 * loading flag and reports errors; the other four ignore any result that is not a success. Live
 * meetings stream for the view model's whole life. joinMeeting fetches a signature, then passes
 * the six values a live screen needs.
 */
package com.selvario.home.dashboard.viewmodel

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.selvario.common.handler.uistate.CommonViewModel
import com.selvario.common.triggerer.Trigger
import com.selvario.constant.PrefAction
import com.selvario.home.repository.ContentRepository
import com.selvario.home.repository.HomeRepository
import com.selvario.home.repository.HomeZoomLiveRepository
import com.selvario.localstorage.SLocalStoreRepository
import com.selvario.models.home.CategoryPackageGroup
import com.selvario.models.home.HomeGraph
import com.selvario.models.home.NoticeBoardItem
import com.selvario.models.zoom.ZoomMeeting
import com.selvario.network.apiresult.ResponseStatus
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The dashboard: the packages of each course, the study summary, the notices, the unread
 * notification count, and the live classes that the session's socket announces. A refused session
 * is handled for the whole app by AuthManager, so the session store is left to the sign-out paths.
 */
class DashboardViewModel(
    private val localStore: SLocalStoreRepository,
    private val homeRepository: HomeRepository,
    private val contentRepository: ContentRepository,
    private val homeZoomLiveRepository: HomeZoomLiveRepository,
    @Suppress("unused") prefAction: PrefAction
) : CommonViewModel() {
    /**
     * Read from the store on every access, so the course-name lookup uses whatever id is stored
     * when courses arrive.
     */
    val courseId: String? get() = localStore.getDataSync("courseId")
    /**
     * Read once at construction, so a name stored later is not seen by this instance.
     */
    val fullName: String = localStore.getDataSync("name").orEmpty()

    private val _categoryPackages = mutableStateOf<List<CategoryPackageGroup>>(emptyList())
    val categoryPackages: State<List<CategoryPackageGroup>> = _categoryPackages
    private val _homeGraph = mutableStateOf<HomeGraph?>(null)
    val homeGraph: State<HomeGraph?> = _homeGraph
    private val _notices = mutableStateOf<List<NoticeBoardItem>>(emptyList())
    val notices: State<List<NoticeBoardItem>> = _notices
    private val _notificationCount = mutableStateOf(0)
    val notificationCount: State<Int> = _notificationCount
    private val _liveMeetings = mutableStateOf<List<ZoomMeeting>>(emptyList())
    val liveMeetings: State<List<ZoomMeeting>> = _liveMeetings
    private val _courseName = mutableStateOf<String?>(null)
    /** The name of the course the student prepares for. */
    val courseName: State<String?> = _courseName

    init {
        load()
        // Started only in init, so calling load again does not add a second meeting collector.
        viewModelScope.launch { homeZoomLiveRepository.liveMeetings().collect { _liveMeetings.value = it } }
    }

    fun load() {
        viewModelScope.launch {
            homeRepository.home().collect { result ->
                uiState.update { it.copy(isUiLoading = result is ResponseStatus.Loading) }
                when (result) {
                    is ResponseStatus.Success -> _categoryPackages.value = result.data.data?.categoryPackages.orEmpty()
                    is ResponseStatus.Error -> showError(result.message)
                    is ResponseStatus.Loading -> Unit
                }
            }
        }
        viewModelScope.launch {
            // The token is read when load runs. A missing token is sent as an empty string.
            homeRepository.getHomeGraph(localStore.getDataSync("token").orEmpty()).collect { (it as? ResponseStatus.Success)?.let { s -> _homeGraph.value = s.data.data } }
        }
        viewModelScope.launch {
            homeRepository.getNotification().collect { (it as? ResponseStatus.Success)?.let { s -> _notices.value = s.data.data.orEmpty() } }
        }
        viewModelScope.launch {
            homeRepository.getNotificationCount(localStore.getDataSync("token").orEmpty()).collect {
                (it as? ResponseStatus.Success)?.let { s -> _notificationCount.value = s.data.data?.count ?: 0 }
            }
        }
        viewModelScope.launch {
            contentRepository.getCourses().collect { result ->
                (result as? ResponseStatus.Success)?.let { s -> _courseName.value = s.data.data?.firstOrNull { it.id == courseId }?.courseName }
            }
        }
    }

    /** Reloads after a purchase elsewhere, then lowers the flag. */
    fun autoTrigger() {
        // Does nothing unless the shared refresh flag is set. load only launches coroutines, so
        // the flag is lowered before any new data arrives.
        if (!Trigger.shouldRefreshHome.value) return
        load()
        Trigger.shouldRefreshHome.value = false
    }

    /** Asks the server for the meeting's signature, then hands on what the live screen needs to join it. */
    fun joinMeeting(meeting: ZoomMeeting, join: (String, String, String, String, String, String) -> Unit) {
        // A meeting with no number is ignored, and join is never called.
        val number = meeting.meetingNumber ?: return
        viewModelScope.launch {
            // join runs inside result.onPrimary. A null signature and a null password are both
            // passed on as empty strings.
            homeRepository.generateZoomSignature(number, meeting.password.orEmpty()).collect { result ->
                result.onPrimary { signature ->
                    join(
                        signature.data?.signature.orEmpty(), number, meeting.password.orEmpty(),
                        localStore.getDataSync("studentId").orEmpty(), localStore.getDataSync("email").orEmpty(), fullName
                    )
                }
            }
        }
    }
}
