/*
 * Composes the one-time-code verification screen from two view models. OTPViewModel supplies the
 * country code, phone number, its own error state and the resend row. LoginViewModel drives the
 * heading, code field and verify button, and emits navigation events. Each event is mapped to one
 * of the caller's navigation callbacks, each view model's error is shown as a toast and then
 * cleared, and keyboard focus is requested once the code field signals it is ready.
 */
package com.midalio.auth.otp

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.selvario.auth.otp.action.login.viewmodel.LoginViewModel
import com.selvario.auth.otp.viewmodel.OTPViewModel
import com.selvario.common.handler.event.CommonNavigationEvent
import com.selvario.components.toast.SToast
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun OTPScreen(
    loginViewModel: LoginViewModel = koinViewModel(),
    viewModel: OTPViewModel = koinViewModel(),
    goRegisterScreen: (String?, String?) -> Unit = { _, _ -> },
    goHomeScreen: () -> Unit = {},
    goCreatePasswordScreen: (String, String, String) -> Unit = { _, _, _ -> },
    goSystemBack: () -> Unit,
) {
    val commonUiState = viewModel.commonUiState.collectAsStateWithLifecycle()
    val commonLoginUiState = loginViewModel.commonUiState.collectAsStateWithLifecycle()
    // Collection starts from null, so the effect below does nothing until LoginViewModel emits its
    // first event. Because the effect is keyed on the event value, an event equal to the previous
    // one does not run it again.
    val responseEvent by loginViewModel.responseEvent.collectAsStateWithLifecycle(null)
    LaunchedEffect(responseEvent) {
        responseEvent?.let { event ->
            when (event) {
                is CommonNavigationEvent.NavigateUpDirect -> goHomeScreen()
                is CommonNavigationEvent.NavigateUp -> goRegisterScreen(
                    viewModel.phoneNumber,
                    loginViewModel.otp
                )

                is CommonNavigationEvent.NavigateUpThird -> goCreatePasswordScreen(
                    viewModel.countryCode,
                    loginViewModel.phoneNumber!!,
                    loginViewModel.otp
                )
            }
        }
    }
    // OtpField flips this flag through its callback, which starts the focus effect below.
    var isReadyToRequestFocus by remember { mutableStateOf(false) }
    val focusRequester = remember {
        FocusRequester()
    }
    // The error is shown during composition and cleared at once, so the next state emitted no
    // longer carries it and the toast is not shown again.
    commonUiState.value.error?.let {
        SToast(it)
        viewModel.clearError()
    }

    // LoginViewModel errors follow the same show-then-clear steps as OTPViewModel's.
    commonLoginUiState.value.error?.let {
        SToast(it)
        loginViewModel.clearError()
    }
    // Focus is requested only after OtpField reports it is ready, because a FocusRequester that is
    // not yet attached to a composed node throws when asked for focus.
    LaunchedEffect(isReadyToRequestFocus) {
        if (isReadyToRequestFocus) {
            focusRequester.requestFocus()
        }
    }
    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .imePadding()
            .systemBarsPadding(),
        contentPadding = PaddingValues(bottom = 32.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // These spacers add up to 16 + 50 + 16 + 40 + 24 + 24 = 170dp above OtpHeading.
        item { Spacer(modifier = Modifier.height(16.dp)) }
        item { Spacer(modifier = Modifier.height(50.dp)) }
        item { Spacer(modifier = Modifier.height(16.dp)) }
        item { Spacer(modifier = Modifier.height(40.dp)) }
        item { Spacer(modifier = Modifier.height(24.dp)) }
        item { Spacer(modifier = Modifier.height(24.dp)) }
        item {
            OtpHeading(
                loginViewModel = loginViewModel,
                goSystemBack = goSystemBack
            )
        }
        item { Spacer(modifier = Modifier.height(48.dp)) }
        // The field attaches the shared FocusRequester to its input and reports through the
        // callback when focus may be requested.
        item {
            OtpField(
                loginViewModel = loginViewModel,
                focusRequester = focusRequester,
                isReadyToRequestFocus = {
                    isReadyToRequestFocus = it
                },
            )
        }
        item { Spacer(modifier = Modifier.height(32.dp)) }
        item {
            // The State holder itself is passed, not its value, so the button reads the login
            // state where it is used.
            VerifyButton(
                commonLoginUiState = commonLoginUiState,
                loginViewModel = loginViewModel
            )
        }
        item { Spacer(modifier = Modifier.height(20.dp)) }
        // The resend row is the only section driven by OTPViewModel rather than LoginViewModel.
        item { ResendRow(viewModel = viewModel) }
        item { Spacer(modifier = Modifier.height(16.dp)) }
    }
}
