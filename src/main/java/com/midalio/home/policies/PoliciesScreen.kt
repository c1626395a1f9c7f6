/*
 * Renders the policies page: a title bar with loading state and back action around the terms title
 * and rich-text description from the view model, toasting any pending error.
 */
package com.midalio.home.policies

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.selvario.components.text.SRichText
import com.selvario.components.text.STextView
import com.selvario.components.titlebar.STitleBar
import com.selvario.components.toast.SToast
import com.selvario.home.ui.policies.PoliciesViewModel
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun PoliciesScreen(
    viewModel: PoliciesViewModel = koinViewModel(),
    goSystemBack: () -> Unit = {}
) {
    // Collected with lifecycle awareness, so state updates only while the screen is at least
    // started.
    val commonUiState by viewModel.commonUiState.collectAsStateWithLifecycle()

    // Show a pending error once, then clear it
    commonUiState.error?.let {
        SToast(it)
        viewModel.clearError()
    }

    STitleBar(
        title = viewModel.title.value,
        isLoading = commonUiState.isUiLoading,
        onBackClicked = goSystemBack
    ) {
        // A null response shows both fields as empty text.
        STextView(viewModel.termsResponse.value?.title ?: "")
        SRichText(viewModel.termsResponse.value?.description ?: "")
    }
}
