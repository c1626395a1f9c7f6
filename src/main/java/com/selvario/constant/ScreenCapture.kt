package com.selvario.constant

import androidx.compose.runtime.mutableStateOf

/** True while a screen capture or recording is seen; the video player hides itself then. */
val isScreenCaptureDetectedObject = mutableStateOf(false)
