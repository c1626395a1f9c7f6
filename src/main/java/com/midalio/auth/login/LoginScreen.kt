/*
 * Renders a two-step sign-in screen, phone number first and then password, followed by a QR code,
 * all driven by NumberCheckViewModel. LoginScreen collects the view model's UI state, response
 * events and QR login results. It turns responses into the navigation callbacks it was given and
 * errors into toasts. User input goes back only as LoginEvent values passed to onEvent, and the
 * view model's shouldShowPassword flag decides which step is drawn. qrItem adds the QR entry to
 * the same lazy list and reads the shared CommonUiState to choose between a spinner and the code.
 */
package com.midalio.auth.login

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.jetbrains.compose.ui.tooling.preview.Preview
import org.koin.compose.viewmodel.koinViewModel

import astra.composeapp.generated.resources.Res
import astra.composeapp.generated.resources.astra_logo_icon
import astra.composeapp.generated.resources.edit_pencil
import com.selvario.auth.login.data.LoginEvent
import com.selvario.auth.login.viewmodel.NumberCheckViewModel
import com.selvario.common.handler.event.CommonNavigationEvent
import com.selvario.common.handler.uistate.CommonUiState
import com.selvario.components.button.STextButton
import com.selvario.components.button.SButton
import com.selvario.components.edittext.SEditText
import com.selvario.components.image.SImageView
import com.selvario.components.modifiers.clickable.sClickable
import com.selvario.components.text.STextView
import com.selvario.components.toast.SToast
import com.selvario.components.utils.iconTintPrimary
import org.jetbrains.compose.resources.painterResource
import qrgenerator.qrkitpainter.PatternType
import qrgenerator.qrkitpainter.QrBallType
import qrgenerator.qrkitpainter.QrFrameType
import qrgenerator.qrkitpainter.QrKitBrush
import qrgenerator.qrkitpainter.QrKitColors
import qrgenerator.qrkitpainter.QrKitShapes
import qrgenerator.qrkitpainter.QrPixelType
import qrgenerator.qrkitpainter.customBrush
import qrgenerator.qrkitpainter.getSelectedFrameShape
import qrgenerator.qrkitpainter.getSelectedPattern
import qrgenerator.qrkitpainter.getSelectedPixel
import qrgenerator.qrkitpainter.getSelectedQrBall
import qrgenerator.qrkitpainter.rememberQrKitPainter

@Composable
fun LoginScreen(
    goOTPScreen: (phoneNumber: String, isForgot: Boolean) -> Unit = { _, _ -> },
    goHomeScreen: () -> Unit = {},
    viewModel: NumberCheckViewModel = koinViewModel()
) {
    // The lifecycle-aware collectors stop gathering values while the screen is below the started
    // state, so no navigation or toast fires while it is off screen.
    val commonUiState = viewModel.commonUiState.collectAsStateWithLifecycle()
    val responseEvent = viewModel.responseEvent.collectAsStateWithLifecycle(initialValue = null)
    // loginFromQR is nullable on the view model, so this State exists only when that flow does,
    // and every later read is null-safe.
    val loginFromQR = viewModel.loginFromQR?.collectAsStateWithLifecycle()

    // Keying the effect on the event value reruns it whenever a new value arrives. Because the key
    // only changes when the value differs, an event equal to the previous one does not navigate
    // again.
    LaunchedEffect(responseEvent.value) {
        responseEvent.value?.let {
            when (it) {
                is CommonNavigationEvent.NavigateUp -> {
                    // NavigateUp means the number was accepted and needs OTP verification, so
                    // isForgot is false here, unlike the forgot-password link.
                    goOTPScreen(viewModel.phoneNumber,false)
                }

                is CommonNavigationEvent.NavigateUpDirect -> {
                    goHomeScreen()
                }

                else -> {}
            }
        }
    }

    // The error is handed to SToast, and clearError is called in the same composition pass, which
    // lets the view model drop the message once it has been shown.
    if(commonUiState.value.error != null) {
        SToast(commonUiState.value.error!!)
        viewModel.clearError()
    }
    // This block runs on every recomposition in which the latest QR result carries non-null data.
    // The whole result object, not just its data, is passed to setLoginPreference.
    loginFromQR?.value?.let {
        if(it.data != null){
            viewModel.setLoginPreference(it)
        }
    }
    // imePadding keeps the fields and button above the soft keyboard, and systemBarsPadding keeps
    // them clear of the status and navigation bars.
    LazyColumn(modifier = Modifier.fillMaxSize()
        .padding(horizontal = 16.dp)
        .imePadding()
        .systemBarsPadding(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        item {
            Spacer(Modifier.height(48.dp))
            SImageView(painterResource(Res.drawable.astra_logo_icon), Modifier.fillMaxWidth())
        }
        item {
            Spacer(Modifier.height(48.dp))
            STextView(text = "Welcome to Astra")
        }
        // In the password step the subtitle is an empty string rather than being removed, so the
        // list keeps the same number of items in both steps.
        item {
            STextView(
                text = if(viewModel.shouldShowPassword.value) "" else "Use your phone number to continue.", style = MaterialTheme.typography.titleSmall,
                color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f)
            )
        }
        item {
            Spacer(Modifier.height(24.dp))
        }
        // This single item holds either the password step or the phone step. Switching
        // shouldShowPassword swaps its contents in place.
        item {
            if(viewModel.shouldShowPassword.value){
                STextView(
                    text = "Login with",
                    style = MaterialTheme.typography.titleLarge,
                    color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.8f)
                )
                Spacer(Modifier.height(12.dp))
                Row(
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Center,
                    modifier = Modifier.fillMaxWidth()
                ) {
                    // Only the local number is stored in the view model, and the dialling prefix
                    // is added here for display.
                    STextView(text = "+977 ${viewModel.phoneNumber}")

                    Spacer(Modifier.width(12.dp))
                    // Tapping the pencil sends ResetShowPassword, which returns the user to phone
                    // entry so the number can be edited.
                    SImageView(
                        painterResource(Res.drawable.edit_pencil),
                        Modifier.sClickable(
                            onClick = { viewModel.onEvent(LoginEvent.ResetShowPassword) }
                        ),
                        tint = iconTintPrimary()
                    )
                }
                Spacer(Modifier.height(24.dp))
                SEditText(
                    value = viewModel.password,
                    placeholder = "Password",
                    keyboard = KeyboardType.Password,
                    onValueChange = {
                        viewModel.onEvent(LoginEvent.UpdatePassword(it))
                    },
                    imeAction = ImeAction.Done
                )
                // The forgot-password path reuses the OTP screen and passes isForgot as true so
                // that screen can tell it apart from a normal login.
                STextButton(text = "Forgot Password?",
                    modifier = Modifier,
                    onClick = { goOTPScreen(viewModel.phoneNumber,true) },)
            } else {
                // preText shows the prefix beside the field. Every keystroke is sent as
                // UpdatePhoneNumber, and the field reads its value back from the view model.
                SEditText(
                    value = viewModel.phoneNumber,
                    placeholder = "Phone Number",
                    leadingIcon = {
                        Icon(imageVector = Icons.Default.Phone, contentDescription = null)
                    },
                    preText = "(+977)",
                    keyboard = KeyboardType.Number,
                    onValueChange = {
                        viewModel.onEvent(LoginEvent.UpdatePhoneNumber(it))
                    }
                )
            }

        }
        item {
            Spacer(Modifier.height(24.dp))
        }
        item {
            // One button serves both steps. Only its label changes, and both steps send HitLogin,
            // leaving the view model to decide whether to check the number or log in.
            SButton(text = if(viewModel.shouldShowPassword.value) "Login" else "Continue", isLoading = commonUiState.value.isPrimaryButtonLoading,
                onClick = {
                    viewModel.onEvent(LoginEvent.HitLogin)
                });
        }
        item {
            Spacer(Modifier.height(48.dp))
        }
        // The QR entry is added after the form and reads the same collected UI state rather than
        // collecting it a second time.
        qrItem(viewModel, commonUiState)
        item {
            Spacer(Modifier.height(48.dp))
        }
    }
}

// Login QR item: a signed-in device that approves this code signs this app in.
private fun LazyListScope.qrItem(
    viewModel: NumberCheckViewModel,
    commonUiState: State<CommonUiState>
) {
    // The fixed key lets the lazy list keep this item's remembered state, including the QR
    // painter, across recompositions.
    item(key = "QR") {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // While isIpLoading is set, a 40dp spinner is shown. Otherwise the code is drawn only
            // if qrData is non-null, and the column stays empty if it is null.
            if (commonUiState.value.isIpLoading) {
                CircularProgressIndicator(modifier = Modifier.size(40.dp))
            } else viewModel.qrData?.let { qrData ->
                SImageView(rememberQrKitPainter(qrData) {
                    // Square data pattern with rounded pixels, plus corner balls and finder frames
                    // rounded with a radius of 12.
                    shapes = QrKitShapes(
                        getSelectedPattern(PatternType.SquarePattern),
                        getSelectedPixel(QrPixelType.RoundCornerPixel()),
                        ballShape = getSelectedQrBall(QrBallType.RoundCornersQrBall(12f)),
                        frameShape = getSelectedFrameShape(QrFrameType.RoundCornersFrame(12f))
                    )
                    // Both gradient stops are black, so the code renders solid black. The end
                    // offset uses the size value passed to the brush, so the gradient runs
                    // diagonally from the origin to (it, it).
                    colors = QrKitColors(
                        QrKitBrush.customBrush {
                            Brush.linearGradient(
                                0f to Color.Black,
                                1f to Color.Black,
                                end = Offset(x = it, y = it)
                            )
                        }
                    )
                }, Modifier.size(300.dp))
            }
        }
    }
}

/**
 * The preview relies on the default no-op callbacks, while the view model still comes from
 * koinViewModel.
 */
@Preview
@Composable
fun LoginScreenPreview() {
    LoginScreen()
}
