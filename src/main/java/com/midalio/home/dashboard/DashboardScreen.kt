/*
 * Renders the home dashboard as a single lazy column. It shows a header with greeting,
 * notification badge and shortcuts, then an optional study summary, live meetings and the first
 * three notices, then a loading row and the per-course package section. Every navigation target is
 * a callback with a no-op default, so the screen can be shown without wiring them. Data comes from
 * view model state read during composition. The package section comes from
 * DashboardScreenItemContent, which is built on each composition from the package groups and the
 * package callbacks, then invoked inside one item.
 */
package com.midalio.home.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import astra.composeapp.generated.resources.Res
import astra.composeapp.generated.resources.bell_icon
import astra.composeapp.generated.resources.desktop_login_qr_only
import astra.composeapp.generated.resources.person
import com.selvario.common.triggerer.Trigger
import com.selvario.components.button.STextButton
import com.selvario.components.card.SCard
import com.selvario.components.icon.SIconView
import com.selvario.components.modifiers.clickable.sClickable
import com.selvario.components.progress.CircularProgress
import com.selvario.components.scrollbar.setDesktopScrollbar
import com.selvario.components.text.STextView
import com.selvario.components.toast.SToast
import com.selvario.constant.DateTimeUtils
import com.selvario.home.dashboard.viewmodel.DashboardViewModel
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.viewmodel.koinViewModel

/** Home's first tab: greeting, study summary, live classes, notices, and the packages of each course. */
@Composable
fun DashboardScreen(
    viewModel: DashboardViewModel = koinViewModel(),
    goProfileScreen: () -> Unit = {},
    goSecondScreen: (String, String, String) -> Unit = { _, _, _ -> },
    goNoticeScreen: (String, String) -> Unit = { _, _ -> },
    goNoticeListScreen: (String) -> Unit = {},
    goDesktopLoginScreen: () -> Unit = {},
    goZoomScreen: (String, String, String, String, String, String) -> Unit = { _, _, _, _, _, _ -> },
    goDescriptionScreen: (String) -> Unit = {},
    onBuyClicked: (String, String, String, String, String, String, Boolean) -> Unit = { _, _, _, _, _, _, _ -> },
    goCategoryFirstScreen: (String, String) -> Unit = { _, _ -> },
    goStudyScreen: () -> Unit = {}
) {
    val commonUiState = viewModel.commonUiState.collectAsStateWithLifecycle()
    // Showing the toast and clearing the error in the same composition means each error is toasted
    // once.
    commonUiState.value.error?.let {
        SToast(it)
        viewModel.clearError()
    }
    // The effect restarts whenever the shared refresh trigger's value changes, and also runs on
    // first composition, so other code can force a reload by changing that value.
    LaunchedEffect(Trigger.shouldRefreshHome.value) { viewModel.autoTrigger() }
    val listState = rememberLazyListState()
    // Not remembered, so the builder is recreated with the current callbacks and package groups
    // each time this screen recomposes.
    val itemContent = DashboardScreenItemContent(
        viewModel.categoryPackages, viewModel, onBuyClicked, goDescriptionScreen, goSecondScreen, goCategoryFirstScreen, goStudyScreen
    )
    Box(Modifier.fillMaxSize()) {
        LazyColumn(Modifier.fillMaxSize(), state = listState, verticalArrangement = Arrangement.spacedBy(16.dp)) {
            item {
                Row(Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        STextView("Hello, ${viewModel.fullName}", style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.SemiBold))
                        // The course line appears only when a course name is set.
                        viewModel.courseName.value?.let { STextView(it, color = MaterialTheme.colorScheme.onSurfaceVariant) }
                    }
                    // The badge appears only for a positive count: for example, 3 shows "3" and 0
                    // shows no badge.
                    BadgedBox(badge = { if (viewModel.notificationCount.value > 0) Badge { STextView("${viewModel.notificationCount.value}") } }) {
                        // The bell and the notice header's View all button both open the list
                        // screen; only the string passed tells them apart.
                        SIconView(painterResource(Res.drawable.bell_icon), Modifier.sClickable { goNoticeListScreen("Notification") }, "Notifications")
                    }
                    Spacer(Modifier.width(16.dp))
                    SIconView(painterResource(Res.drawable.desktop_login_qr_only), Modifier.sClickable(onClick = goDesktopLoginScreen), "Desktop login")
                    Spacer(Modifier.width(16.dp))
                    SIconView(painterResource(Res.drawable.person), Modifier.sClickable(onClick = goProfileScreen), "Profile")
                }
            }
            // The summary card appears only once homeGraph is non-null, and tapping it opens the
            // Study screen.
            viewModel.homeGraph.value?.let { graph ->
                item {
                    SCard(Modifier.fillMaxWidth().padding(horizontal = 16.dp), onClick = goStudyScreen) {
                        Column(Modifier.padding(16.dp)) {
                            STextView("Your study", style = MaterialTheme.typography.titleMedium)
                            STextView("${graph.packages} packages · ${graph.videos} videos · ${graph.notes} notes · ${graph.tests} tests")
                        }
                    }
                }
            }
            // With no live meetings, both the heading and the rows are skipped.
            if (viewModel.liveMeetings.value.isNotEmpty()) {
                item { STextView("Live classes", Modifier.padding(horizontal = 16.dp), style = MaterialTheme.typography.titleMedium) }
                viewModel.liveMeetings.value.forEachIndexed { index, meeting ->
                    item(key = "meeting" to (meeting.id ?: index)) {
                        Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                            Column(Modifier.weight(1f)) {
                                STextView(meeting.topic.orEmpty(), style = MaterialTheme.typography.titleSmall)
                                // A missing host name shows as empty text, and the start time is
                                // reformatted with the given pattern.
                                STextView("${meeting.hostName.orEmpty()} · ${DateTimeUtils.changeDate(meeting.startTime, "yyyy-MM-dd HH:mm")}")
                            }
                            // Joining goes through the view model, which receives goZoomScreen to
                            // navigate with.
                            STextButton(text = "Join", onClick = { viewModel.joinMeeting(meeting, goZoomScreen) })
                        }
                    }
                }
            }
            item {
                Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                    STextView("Notice Board", Modifier.weight(1f), style = MaterialTheme.typography.titleMedium)
                    STextButton(text = "View all", onClick = { goNoticeListScreen("Notice Board") })
                }
            }
            // Only the first three notices appear here; the full list is reached through View all.
            viewModel.notices.value.take(3).forEachIndexed { index, notice ->
                item(key = "notice" to (notice.id ?: index)) {
                    // A missing title or image is passed to the notice screen as an empty string.
                    SCard(Modifier.fillMaxWidth().padding(horizontal = 16.dp), onClick = { goNoticeScreen(notice.title.orEmpty(), notice.image.orEmpty()) }) {
                        Column(Modifier.padding(12.dp)) {
                            STextView(notice.title.orEmpty(), style = MaterialTheme.typography.titleSmall)
                            STextView(DateTimeUtils.changeDate(notice.createdAt, "yyyy-MM-dd, HH:mm"), style = MaterialTheme.typography.labelSmall)
                        }
                    }
                }
            }
            // While loading, the spinner takes its own row above the package section, and the
            // package section stays composed below it.
            if (commonUiState.value.isUiLoading) item { Box(Modifier.fillMaxWidth(), Alignment.Center) { CircularProgress() } }
            // The whole package section is one item, so this column does not compose its rows
            // lazily.
            item { itemContent(this) }
            item { Spacer(Modifier.height(24.dp)) }
        }
        // The scrollbar shares the list state with the column above it.
        setDesktopScrollbar(listState, Modifier.align(Alignment.CenterEnd))
    }
}
