/*
 * Renders the profile-completion step of sign-up as one composable that keeps its form state in
 * SignUpViewModel. Field edits, gender and qualification choices, and the Continue click are each
 * sent to the view model as SignUpEvent values. The view model's responseEvent and commonUiState
 * flows come back to drive navigation, the error toast and the button's loading state. Tapping the
 * avatar opens one of two pickers, chosen by platform.name. Both pickers pass the chosen bitmap to
 * setSelectedImage, so on the next recomposition the avatar slot switches from the themed
 * placeholder to the picked image.
 */
package com.midalio.auth.register

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.midalio.auth.register.components.RegisterForm
import com.midalio.platform
import com.selvario.auth.signup.data.SignUpEvent
import com.selvario.auth.signup.viewmodel.SignUpViewModel
import com.selvario.common.handler.event.CommonNavigationEvent
import com.selvario.components.button.SButton
import com.selvario.components.circle.ThemedProfilePicture
import com.selvario.components.image.SImageView
import com.selvario.components.imagepicker.FilePickerDialog
import com.selvario.components.modifiers.clickable.sClickable
import com.selvario.components.text.titletext.SSubTitleText
import com.selvario.components.titlebar.STitleBar
import com.selvario.components.toast.SToast
import network.chaintech.cmpimagepickncrop.CMPImagePickNCropDialog
import network.chaintech.cmpimagepickncrop.imagecropper.ImageAspectRatio
import network.chaintech.cmpimagepickncrop.imagecropper.CircleImgCropShape
import network.chaintech.cmpimagepickncrop.imagecropper.rememberImageCropper
import org.koin.compose.viewmodel.koinViewModel

/**
 * goHomeScreen defaults to a no-op, so without it a NavigateUp event does nothing. goSystemBack
 * has no default and is wired only to the title bar's back action.
 */
@Composable
fun RegisterScreen(
    modifier: Modifier = Modifier,
    goHomeScreen: () -> Unit = {},
    viewModel: SignUpViewModel = koinViewModel(),
    goSystemBack: () -> Unit
) {
    val focusManager = LocalFocusManager.current
    val commonUiState by viewModel.commonUiState.collectAsStateWithLifecycle()
    // Starts as null, so the first composition matches no branch. The LaunchedEffect below
    // restarts only when this value changes; a new emission equal to the current one does not run
    // it again.
    val responseEvent by viewModel.responseEvent.collectAsStateWithLifecycle(initialValue = null)
    // Declared outside the Column because pickImage sets it, and the wasm picker below reads it.
    var shouldShowFilePickerWasm by remember { mutableStateOf(false) }

    // events handle here
    LaunchedEffect(responseEvent) {
        when (val event = responseEvent) {
            is CommonNavigationEvent.NavigateUp -> {
                // A NavigateUp response is routed to goHomeScreen, not to goSystemBack. Every
                // other event type is ignored by the empty else branch.
                goHomeScreen()
            }

            else -> {}
        }
    }

    commonUiState.error?.let {
        SToast(message = it)
        // Clearing the error right after showing it makes the next commonUiState value null, so
        // the toast is not shown again on later recompositions.
        viewModel.clearError()
    }

    Column(modifier = modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        // Remembered across recompositions and shared with CMPImagePickNCropDialog, which uses it
        // to crop the picked image.
        val imageCropper = rememberImageCropper()
        var openImagePicker by remember { mutableStateOf(false) }

        STitleBar(
            title = "Fill your profile ", horizontalAlignment = Alignment.CenterHorizontally, onBackClicked = goSystemBack
        ) {
            // Focus is cleared before a picker opens. When platform.name is exactly "wasm" the
            // file picker flag is set; on every other platform the crop dialog flag is set.
            val pickImage = {
                focusManager.clearFocus()
                if (platform.name == "wasm")
                {
                    shouldShowFilePickerWasm = true
                }
                else
                {
                    openImagePicker = true
                }
            }
            SSubTitleText(title = "Update your full profile here.")

            // At most one of these two avatar views is shown: the picked image clipped to a
            // circle, or the placeholder when selectedImage is null. Both open the picker on tap.
            viewModel.selectedImage?.let {
                SImageView(
                    imageBitmap = it,
                    modifier = Modifier.size(100.dp).fillMaxWidth()
                        .align(Alignment.CenterHorizontally).clip(CircleShape).sClickable(onClick = pickImage)
                )
            }


            if (viewModel.selectedImage == null){
                ThemedProfilePicture(
                    modifier = Modifier.size(100.dp).fillMaxWidth()
                        .align(Alignment.CenterHorizontally).sClickable(onClick = pickImage)
                )
            }

                // Always composed; openImagePicker controls whether it is visible, and
                // imagePickerDialogHandler writes dismissal back into that flag. The camera is
                // hidden and crops are fixed to a circle at 1:1. The empty file callback means
                // this path stores only the bitmap, never a byte array.
                CMPImagePickNCropDialog(
                    imageCropper = imageCropper,
                    openImagePicker = openImagePicker,
                    showCameraOption = false,
                    autoZoom = false,
                    shapes = listOf(CircleImgCropShape),
                    aspects = listOf(
                        ImageAspectRatio(1, 1)
                    ),
                    imagePickerDialogHandler = { openImagePicker = it },
                    selectedImageCallback = {
                        viewModel.setSelectedImage(it)
                    },
                    selectedImageFileCallback = {},
                )

            // Composed only while the flag is true. Picking and cancelling both reset the flag.
            // Unlike the crop dialog path, a pick here also stores the raw bytes.
            if (shouldShowFilePickerWasm) {
                FilePickerDialog(
                    shouldShowPicker = shouldShowFilePickerWasm,
                    onImagePicked = { image, byte ->
                        viewModel.setSelectedImage(image)
                        viewModel.setSelectedImageByteArray(byte)
                        shouldShowFilePickerWasm = false
                    },
                    onImagePickerCancel = {
                        shouldShowFilePickerWasm = false
                    }
                )
            }

            // This is null until the qualification response has data, and it is passed to the form
            // unchanged.
            val qualifications = viewModel.qualResponse.value?.data
            RegisterForm(
                modifier = Modifier.fillMaxWidth(),
                firstNameValueText = viewModel.fullName,
                emailValueText = viewModel.emailAddress,
                genderValueText = viewModel.selectedGender,
                qualificationValue = viewModel.selectedQualificationValue,
                passwordValueText = viewModel.password,
                confirmPasswordValueTest = viewModel.confirmPassword,
                listOfQualification = qualifications,
                onQualificationSelectionChanged = { id, value ->
                    viewModel.onEvent(
                        SignUpEvent.UpdateSelectedQualification(
                            id, value
                        )
                    )
                },
                onGenderSelectionChanged = {
                    viewModel.onEvent(SignUpEvent.UpdateSelectedGender(it))
                },
                onEmailValueChange = {
                    viewModel.onEvent(SignUpEvent.UpdateEmailAddress(it))
                },
                onFirstNameValueChange = {
                    viewModel.onEvent(SignUpEvent.UpdateFullName(it))
                },
                onConfirmPasswordValueChange = {
                    viewModel.onEvent(SignUpEvent.UpdateConfirmPassword(it))
                },
                onPasswordValueChange = {
                    viewModel.onEvent(SignUpEvent.UpdatePassword(it))
                },
            )

            // The loading state comes from commonUiState, and each click sends HitSignUp to the
            // view model.
            SButton(
                text = "Continue",
                isLoading = commonUiState.isPrimaryButtonLoading,
                onClick = {
                    viewModel.onEvent(SignUpEvent.HitSignUp)
                })

        }
    }
}
