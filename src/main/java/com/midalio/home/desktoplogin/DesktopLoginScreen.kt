/*
 * Screen where the user enters the code from another device's login QR and approves it. Text edits
 * go straight to the view model through updateCode, and the button calls approve. The screen
 * reacts to two view-model streams: shared UI state that drives loading and errors, and a one-off
 * event stream that can send the user back.
 */
package com.midalio.home.desktoplogin

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.selvario.common.handler.event.CommonNavigationEvent
import com.selvario.components.button.SButton
import com.selvario.components.edittext.SEditText
import com.selvario.components.text.titletext.SSubTitleText
import com.selvario.components.titlebar.STitleBar
import com.selvario.components.toast.SToast
import com.selvario.home.ui.desktoplogin.DesktopLoginViewModel
import org.koin.compose.viewmodel.koinViewModel

/** Signs another device in: the code its login QR carries is pasted here and approved with this session. */
@Composable
fun DesktopLoginScreen(viewModel: DesktopLoginViewModel = koinViewModel(), goSystemBack: () -> Unit = {}) {
    val commonUiState by viewModel.commonUiState.collectAsStateWithLifecycle()
    // Starts as null, so nothing fires before the view model emits an event.
    val event by viewModel.responseEvent.collectAsStateWithLifecycle(null)
    // Runs again whenever the event value changes; only NavigateUp leaves the screen, and other
    // events are ignored here.
    LaunchedEffect(event) {
        if (event is CommonNavigationEvent.NavigateUp) goSystemBack()
    }
    commonUiState.error?.let {
        SToast(it)
        // Clearing the error after showing it keeps the next recomposition from showing the same
        // toast again.
        viewModel.clearError()
    }
    STitleBar(title = "Desktop Login", onBackClicked = goSystemBack) {
        Column(verticalArrangement = Arrangement.spacedBy(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            SSubTitleText(title = "Read the code of the QR shown on the other device's login screen and paste it here to sign that device in.")
            SEditText(value = viewModel.code, placeholder = "Code from the QR", onValueChange = viewModel::updateCode)
            // The spinner follows the shared primary-button loading flag rather than any state
            // held on this screen.
            SButton(text = "Approve login", isLoading = commonUiState.isPrimaryButtonLoading, onClick = viewModel::approve)
        }
    }
}
