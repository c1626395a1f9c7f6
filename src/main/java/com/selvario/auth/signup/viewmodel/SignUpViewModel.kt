package com.selvario.auth.signup.viewmodel

import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asSkiaBitmap
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.selvario.auth.Register
import com.selvario.auth.login.data.DIAL_CODE
import com.selvario.auth.repository.AuthRepository
import com.selvario.auth.signup.data.SignUpEvent
import com.selvario.common.handler.event.CommonNavigationEvent
import com.selvario.common.handler.uistate.CommonViewModel
import com.selvario.constant.PrefAction
import com.selvario.models.auth.signup.QualResponseWrapper
import com.selvario.models.auth.signup.RegisterRequest
import com.selvario.network.apiresult.ResponseStatus
import kotlin.io.encoding.Base64
import kotlinx.coroutines.launch
import org.jetbrains.skia.EncodedImageFormat
import org.jetbrains.skia.Image

/** Completes a new number's profile and registers it with the OTP it was verified with. */
class SignUpViewModel(
    private val authRepository: AuthRepository,
    private val prefAction: PrefAction,
    savedStateHandle: SavedStateHandle
) : CommonViewModel() {
    private val route = savedStateHandle.toRoute<Register>()

    var fullName by mutableStateOf("")
        private set
    var emailAddress by mutableStateOf("")
        private set
    var selectedGender by mutableStateOf("")
        private set
    var selectedQualificationValue by mutableStateOf("")
        private set
    private var selectedQualificationId = ""
    var password by mutableStateOf("")
        private set
    var confirmPassword by mutableStateOf("")
        private set

    private val _selectedImage = mutableStateOf<ImageBitmap?>(null)
    val selectedImage: ImageBitmap? get() = _selectedImage.value
    private var selectedImageBytes: ByteArray? = null

    private val _qualResponse = mutableStateOf<QualResponseWrapper?>(null)
    val qualResponse: State<QualResponseWrapper?> = _qualResponse

    init {
        viewModelScope.launch {
            authRepository.getQualification().collect { result ->
                when (result) {
                    is ResponseStatus.Success -> _qualResponse.value = result.data
                    is ResponseStatus.Error -> showError(result.message)
                    is ResponseStatus.Loading -> Unit
                }
            }
        }
    }

    /** A cropped picture: its bytes are made from it when the request is sent. */
    fun setSelectedImage(image: ImageBitmap) {
        _selectedImage.value = image
        selectedImageBytes = null
    }

    fun setSelectedImageByteArray(bytes: ByteArray?) {
        selectedImageBytes = bytes
    }

    fun onEvent(event: SignUpEvent) {
        when (event) {
            is SignUpEvent.UpdateFullName -> fullName = event.name
            is SignUpEvent.UpdateEmailAddress -> emailAddress = event.email.trim()
            is SignUpEvent.UpdateSelectedGender -> selectedGender = event.gender
            is SignUpEvent.UpdateSelectedQualification -> {
                selectedQualificationId = event.id
                selectedQualificationValue = event.value
            }
            is SignUpEvent.UpdatePassword -> password = event.password
            is SignUpEvent.UpdateConfirmPassword -> confirmPassword = event.password
            SignUpEvent.HitSignUp -> signUp()
        }
    }

    private fun validationError(): String? = when {
        fullName.isBlank() -> "Please enter your full name"
        !EMAIL.matches(emailAddress) -> "Please enter a valid e-mail"
        selectedGender.isEmpty() -> "Please select your gender"
        selectedQualificationId.isEmpty() -> "Please select your qualification"
        password.length < MIN_PASSWORD_LENGTH -> "Password must have at least $MIN_PASSWORD_LENGTH characters"
        password != confirmPassword -> "Passwords do not match"
        else -> null
    }

    private fun signUp() {
        validationError()?.let { showError(it); return }
        val avatar = (selectedImageBytes ?: selectedImage?.let { pngBytes(it) })?.let { Base64.encode(it) }
        val request = RegisterRequest(
            fullName.trim(), emailAddress, selectedGender, selectedQualificationId, password,
            route.phoneNumber.orEmpty(), DIAL_CODE, route.otp.orEmpty(), avatar
        )
        viewModelScope.launch {
            authRepository.register(request).collect { result ->
                result.onPrimary { response ->
                    prefAction.setRegistrationPreference(response)
                    navigate(CommonNavigationEvent.NavigateUp)
                }
            }
        }
    }

    private fun pngBytes(image: ImageBitmap): ByteArray? =
        Image.makeFromBitmap(image.asSkiaBitmap()).encodeToData(EncodedImageFormat.PNG)?.bytes

    companion object {
        const val MIN_PASSWORD_LENGTH = 6
        private val EMAIL = Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")
    }
}
