package com.selvario.common.handler.uistate

data class CommonUiState(
    val error: String? = null,
    val isUiLoading: Boolean = false,
    val isRefreshing: Boolean = false,
    val isPrimaryButtonLoading: Boolean = false,
    val isPrimaryButtonDisabled: Boolean = false,
    val isIpLoading: Boolean = false,
    val isVerificationLoading: Boolean = false,
    val isDeleteAccountButtonLoading: Boolean = false,
    val isFileDownloading: Boolean = false
)
