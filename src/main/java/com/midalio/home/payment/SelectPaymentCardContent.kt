/*
 * Shows the one payment option as a PaymentItem. Its subtitle joins the view model's product and
 * price, its spinner follows the shared UI state's primary-button loading flag, and a tap calls
 * the view model's click handler for that option.
 */
package com.midalio.home.payment

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import astra.composeapp.generated.resources.Res
import astra.composeapp.generated.resources.esewa_logo
import com.midalio.home.payment.component.PaymentItem
import com.selvario.common.handler.uistate.CommonUiState
import com.selvario.home.ui.payment.viewmodel.SelectPaymentViewModel
import org.jetbrains.compose.resources.painterResource

/** The ways to pay for the package: eSewa, for the price the route gives. */
@Composable
fun SelectPaymentCardContent(viewModel: SelectPaymentViewModel, commonUiState: State<CommonUiState>) {
    // isSelected is always false, so the radio button never shows as chosen. While loading,
    // PaymentItem swaps the radio button for a spinner and disables the row's click.
    PaymentItem(
        title = "eSewa",
        painter = painterResource(Res.drawable.esewa_logo),
        subtitle = "${viewModel.product} · Rs. ${viewModel.price}",
        isLoading = commonUiState.value.isPrimaryButtonLoading,
        isSelected = false
    ) { viewModel.clickedEsewaPayment() }
}
