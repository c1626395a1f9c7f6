// Stand-in for the Zoom meeting SDK, which cannot be had here: it lets the live-class screen run. It
// joins nothing, says so, and reports the meeting closed when the student leaves.
package com.selvario.zoom

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun startZoom(
    jwt: String,
    meetingNumber: String,
    password: String,
    userId: String,
    emailId: String,
    username: String,
    updateMeetingStatus: (String) -> Unit,
    leaveMeeting: (String) -> Unit
) {
    LaunchedEffect(meetingNumber) { updateMeetingStatus("MEETING_STATUS_IDLE") }
    Column(Modifier.fillMaxSize(), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
        Text("Live class $meetingNumber", style = MaterialTheme.typography.headlineSmall)
        Spacer(Modifier.height(8.dp))
        Text("The meeting service is not available on this machine, so the class is not joined.")
        Text("Signed in as $username ($emailId)")
        Spacer(Modifier.height(24.dp))
        Button(onClick = { leaveMeeting("MEETING_LEFT") }) { Text("Leave") }
    }
}
