/*
 * Fills the screen with a Zoom meeting started from the view model's zoom fields, and goes back to
 * the previous screen when the meeting is left.
 */
package com.midalio.home.zoom

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.selvario.home.ui.zoom.viewmodel.ZoomLiveViewModel
import com.selvario.zoom.startZoom
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun ZoomLiveScreen(
    viewModel: ZoomLiveViewModel = koinViewModel(),
    goSystemBack: ()->Unit = {}
) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // Status updates are received but ignored. The leave callback is remembered per
        // goSystemBack, so it is rebuilt only when that changes, and it calls goSystemBack
        // whatever the leave reason.
        startZoom(
            jwt = viewModel.zoom.jwt,
            meetingNumber = viewModel.zoom.meetingNumber,
            password = viewModel.zoom.password,
            userId = viewModel.zoom.userId,
            emailId = viewModel.zoom.email,
            username = viewModel.zoom.name,
            updateMeetingStatus = remember { { status -> } },
            leaveMeeting = remember(goSystemBack) { { reason -> goSystemBack.invoke() } }
        )
    }
}
