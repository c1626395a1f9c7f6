/*
 * Shows the course list under a title bar, with a loading spinner, error toasts and a desktop
 * scrollbar, and opens a course's tests on tap. Both view model flows are collected with lifecycle
 * awareness, so they update only while the screen is active.
 */
package com.midalio.home.courses

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.midalio.home.dashboard.components.CourseLayout
import com.selvario.components.progress.CircularProgress
import com.selvario.components.scrollbar.setDesktopScrollbar
import com.selvario.components.titlebar.SSimpleTitleBar
import com.selvario.components.toast.SToast
import com.selvario.home.ui.courses.CoursesViewModel
import org.koin.compose.viewmodel.koinViewModel

/** The courses; one opens the list of its tests. */
@Composable
fun CoursesScreen(navToTestList: (String, String) -> Unit, viewModel: CoursesViewModel = koinViewModel()) {
    val commonUiState by viewModel.commonUiState.collectAsStateWithLifecycle()
    val courses by viewModel.courses.collectAsStateWithLifecycle()
    // The toast is shown and the error cleared in the same composition, so each error appears
    // once.
    commonUiState.error?.let {
        SToast(it)
        viewModel.clearError()
    }
    val listState = rememberLazyListState()
    Column(Modifier.fillMaxSize()) {
        SSimpleTitleBar(title = "Tests")
        Box(Modifier.fillMaxSize()) {
            // The spinner is drawn first in the box, so the list sits over it while loading.
            if (commonUiState.isUiLoading) CircularProgress(Modifier.align(Alignment.Center))
            LazyColumn(Modifier.fillMaxSize(), state = listState) {
                // Courses without an id fall back to their position as key. A null course list
                // renders no rows, and a missing id or name is sent as an empty string.
                itemsIndexed(courses.orEmpty(), key = { index, it -> it.id ?: index }) { _, course ->
                    CourseLayout(course) { navToTestList(it.id.orEmpty(), it.courseName.orEmpty()) }
                }
            }
            // The scrollbar shares the list state, so it follows the list's scroll position.
            setDesktopScrollbar(listState, Modifier.align(Alignment.CenterEnd))
        }
    }
}
