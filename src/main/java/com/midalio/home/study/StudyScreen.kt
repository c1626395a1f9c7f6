/*
 * Renders the study tab: StudyScreen collects the shared UI state and the purchased package list
 * from StudyViewModel, and PackagesWithSubCourses draws each package as a card listing its
 * sub-courses. StudyScreen shows a spinner while loading, a message when there are no packages,
 * and otherwise a lazy list whose single item is built by PackagesItemContent. Refreshes come from
 * pull-to-refresh or from a global Trigger flag, and keyboard input reaches the view model through
 * a focused root column. Expand and collapse state is owned by the caller of
 * PackagesWithSubCourses and passed in with a toggle callback, and navigation leaves through
 * callback lambdas.
 */
package com.midalio.home.study

import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import astra.composeapp.generated.resources.Res
import astra.composeapp.generated.resources.icon_store
import com.midalio.home.store.components.CourseWithContentCard
import com.selvario.common.triggerer.Trigger
import com.selvario.components.button.secondary.SSecondaryButton
import com.selvario.components.card.STopicCard
import com.selvario.components.progress.CircularProgress
import com.selvario.components.scrollbar.setDesktopScrollbar
import com.selvario.components.text.STextView
import com.selvario.components.titlebar.SSimpleTitleBar
import com.selvario.components.toast.SToast
import com.selvario.home.ui.study.viewmodel.StudyViewModel
import com.selvario.models.home.StudyListResponse
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun StudyScreen(
    viewModel: StudyViewModel = koinViewModel(),
    goCategoryFirstScreen: (String, String) -> Unit = { _, _ -> },
    goSecondScreen: (String, String, String) -> Unit = { _, _, _ -> },
) {
    val uiState by viewModel.commonUiState.collectAsStateWithLifecycle()
    // The State object is kept unread so it can be handed to PackagesItemContent as is, while the
    // delegate on the next line reads its value here.
    val studyPackagesState = viewModel.packages.collectAsStateWithLifecycle()
    val studyPackages by studyPackagesState
    // The flag is read during composition, so each change to it restarts the effect below and
    // calls autoTrigger again.
    val shouldRefreshStudy = Trigger.shouldRefreshStudy.value

    LaunchedEffect(shouldRefreshStudy) {
        viewModel.autoTrigger()
    }

    // The toast is raised during composition whenever an error is present, and clearError is
    // called in the same pass.
    uiState.error?.let { error ->
        SToast(error)
        viewModel.clearError()
    }

    val rootFocusRequester = remember { FocusRequester() }


    // The key is the remembered requester, which never changes, so focus is requested only once
    // when the screen enters composition.
    LaunchedEffect(rootFocusRequester) {
        rootFocusRequester.requestFocus()
    }

    val studyLazyListState = rememberLazyListState()

    PullToRefreshBox(
        isRefreshing = uiState.isRefreshing,
        onRefresh = { viewModel.hitOnRefresh() },
        modifier = Modifier.systemBarsPadding(),
    ) {

        // focusable makes this column a focus target, so the preview key handler sees keyboard
        // events once the requester above gives it focus.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .onPreviewKeyEvent(viewModel::previewKeyHandler)
                .focusRequester(rootFocusRequester)
                .focusable()
                .statusBarsPadding()
        ) {

            SSimpleTitleBar(title = "Study")

            // Loading takes precedence over the empty check, and both a null list and an empty
            // list show the message.
            if (uiState.isUiLoading) {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgress()
                }
            } else if (studyPackages.isNullOrEmpty()) {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .verticalScroll(rememberScrollState()),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        STextView(
                            "You have not bought any packages or is expired.",
                            modifier = Modifier.padding(horizontal = 12.dp),
                            textAlign = TextAlign.Center
                        )
                    }
                }
            } else {
                // weight(1f) gives the list the height left below the title bar.
                Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                    LazyColumn(modifier = Modifier.fillMaxSize(), state = studyLazyListState) {
                        item {
                            // PackagesItemContent returns a function that is called at once with
                            // the LazyItemScope receiver.
                            PackagesItemContent(
                                packages = studyPackagesState,
                                goSecondScreen = goSecondScreen,
                                viewModel = viewModel
                            )(this)

                        }
                    }
                    // The scrollbar shares the list state and sits on the right edge.
                    setDesktopScrollbar(studyLazyListState, Modifier.align(Alignment.CenterEnd))
                }
            }
        }
    }
}


/**
 * Lays out one card per package from the given list. Expansion is read from expandedStates by list
 * position, and a missing entry counts as collapsed. Each sub-course row calls goSecondScreen with
 * its course id, its own id and its name.
 */
@Composable
fun PackagesWithSubCourses(
    courseWithPackages: List<StudyListResponse>,
    expandedStates: SnapshotStateMap<Int, Boolean>,
    toggle: (Int) -> Unit,
    goSecondScreen: (String, String, String) -> Unit = { _, _, _ -> },
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp)
    ) {
        // The position is both the key into expandedStates and the chapter number shown, so the
        // first card is chapter 1.
        courseWithPackages.forEachIndexed { index, item ->
            val isExpanded = expandedStates[index] ?: false
            CourseWithContentCard(
                currentChapter = index.plus(1),
                chapterName = item.packageId?.packageName ?: "",
                showVerified = true,
                modifier = Modifier.padding(bottom = 24.dp),
                courseImage = item.packageId?.bannerImage,
                icon = painterResource(Res.drawable.icon_store),
                totalContentCountContent = item.packageId?.contentType ?: ""
            ) {
                Column(
                    modifier = Modifier
                        .clip(RoundedCornerShape(12.dp))
                        .background(color = Color(0x111B243B))
                        .padding(horizontal = 12.dp)
                ) {
                    // Collapsed cards show only the first two sub-courses.
                    val content = if (isExpanded) {
                        item.packageId?.listOfSubcources
                    } else {
                        // For example, a package with five sub-courses shows two rows while
                        // collapsed.
                        item.packageId?.listOfSubcources?.take(2)
                    }

                    // This index shadows the card index, and a divider is drawn on every row
                    // except the first.
                    content?.forEachIndexed { index, content ->
                        val placeHolderImage =
                            "https://cdn.example/folder-placeholder.jpg"

                        STopicCard(
                            title = content.subCourseName ?: "",
                            shouldShowDivider = index != 0,
                            image = content.image?.takeIf { it.isNotEmpty() }
                                ?: placeHolderImage
                        ) {
                            // Missing ids and names are passed as empty strings.
                            goSecondScreen(
                                content.courseId ?: "",
                                content.id ?: "",
                                content.subCourseName ?: ""
                            )
                        }
                    }
                }

                // The button appears only when there are more than two sub-courses, matching the
                // take(2) cut above: with exactly two, all rows already show and no button is
                // drawn.
                if ((item.packageId?.listOfSubcources?.size ?: 0) > 2) {
                    SSecondaryButton(
                        text = if (isExpanded) "See less" else "See more",
                        modifier = Modifier
                            .padding(top = 16.dp)
                            .height(38.dp)
                            .fillMaxWidth(),
                        unFilledTextColor = MaterialTheme.colorScheme.primary
                    ) {
                        // The card index passed here is the same key used to read expandedStates.
                        toggle(index)
                    }
                }
            }
        }

        // The spacer keeps the last card clear of the navigation bar.
        Spacer(modifier = Modifier.navigationBarsPadding().padding(bottom = 12.dp))

    }
}
