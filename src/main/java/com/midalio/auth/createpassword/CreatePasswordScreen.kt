/*
 * Renders the new-password form and connects it to CreatePasswordViewModel. Text edits and the
 * button press go to the view model as SignUpEvent values, while its commonUiState drives the
 * button's loading state and the error toasts. A NavigateUp event from responseEvent hands control
 * to goAuthGraph, and goSystemBack serves the title bar's back action.
 */
package com.midalio.auth.createpassword

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.selvario.auth.createpassword.viewmodel.CreatePasswordViewModel
import com.selvario.auth.signup.data.SignUpEvent
import com.selvario.common.handler.event.CommonNavigationEvent
import com.selvario.components.button.SButton
import com.selvario.components.edittext.SEditText
import com.selvario.components.text.titletext.SSubTitleText
import com.selvario.components.titlebar.STitleBar
import com.selvario.components.toast.SToast
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun CreatePasswordScreen(goSystemBack: () -> Unit = {}, goAuthGraph: () -> Unit = {}, viewModel: CreatePasswordViewModel = koinViewModel()) {
    val commonUiState = viewModel.commonUiState.collectAsStateWithLifecycle()
    // Passing null as the initial value means nothing is matched on first composition, before the
    // view model emits any event.
    val responseEvent = viewModel.responseEvent.collectAsStateWithLifecycle(null)

    // Keyed on the event value, the effect restarts only when a value unequal to the previous one
    // arrives, so an equal event emitted twice in a row does not navigate again.
    LaunchedEffect(responseEvent.value) {
        when(val event = responseEvent.value){
            is CommonNavigationEvent.NavigateUp -> {
                goAuthGraph()
            }

            else -> {}
        }
    }

    // clearError is called in the same composition that shows the toast, and the toast is composed
    // again only while error stays non-null.
    commonUiState.value.error?.let {
        SToast(it)
        viewModel.clearError()
    }

    Box(
        modifier = Modifier.fillMaxSize()
    )
    STitleBar(
        title = "Create new password",
        onBackClicked = goSystemBack,
    ) {
        SSubTitleText(
            title = "You can now reset password here. Please enter new password and confirm password.",
        )
        Column(
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ){
            // Both fields read their text from the view model and change it only through onEvent,
            // so the view model owns the field state.
            SEditText(
                value = viewModel.password,
                placeholder = "Password",
                keyboard = KeyboardType.Password,
                onValueChange = {
                    viewModel.onEvent(SignUpEvent.UpdatePassword(it))
                }
            )
            SEditText(
                value = viewModel.confirmPassword,
                placeholder = "Confirm password",
                keyboard = KeyboardType.Password,
                imeAction = ImeAction.Done,
                onValueChange = {
                    viewModel.onEvent(SignUpEvent.UpdateConfirmPassword(it))
                }
            )
        }
        // HitSignUp starts the submit, and isPrimaryButtonLoading switches the button to its
        // loading look while it runs.
        SButton(
            text = "Reset Password",
            isLoading = commonUiState.value.isPrimaryButtonLoading,
            onClick = {
                viewModel.onEvent(SignUpEvent.HitSignUp)
            },

        )
    }
}
