/*
 * Shows the payment-method selection screen, runs the eSewa transaction, and reports the outcome
 * to the caller. The view model emits a NavigateUp event while the payment type is ESEWA, which
 * composes TransactionEsewa. Its result either starts a verification call and opens the
 * verification dialog, or opens a failure dialog. Dismissing the verification dialog returns
 * control through goSystemBack. Local remembered flags sequence these steps, while commonUiState
 * from the view model supplies errors and the verification loading state.
 */
package com.midalio.home.payment

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.backhandler.BackHandler
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.midalio.home.payment.component.StatusDialog
import com.selvario.common.handler.event.CommonNavigationEvent
import com.selvario.common.triggerer.Trigger
import com.selvario.components.titlebar.STitleBar
import com.selvario.components.toast.SToast
import com.selvario.constant.NetworkConstant
import com.selvario.constant.ReleaseMode
import com.selvario.constant.ReleaseState
import com.selvario.home.ui.payment.data.PaymentType
import com.selvario.home.ui.payment.esewa.TransactionEsewa
import com.selvario.home.ui.payment.viewmodel.SelectPaymentViewModel
import org.koin.compose.viewmodel.koinViewModel

/**
 * goSystemBack receives null when the user leaves via the back gesture or the title bar, and a
 * Boolean when the verification dialog is dismissed.
 */
@Composable
fun SelectPaymentScreen(
    viewModel: SelectPaymentViewModel = koinViewModel(),
    goSystemBack: (isCompleted:Boolean?) -> Unit = {},

    ) {
    val responseEvent = viewModel.responseEvent.collectAsStateWithLifecycle(initialValue = null)
    // Controls whether TransactionEsewa is part of the composition. The event effect sets it to
    // true, and onResult sets it back to false.
    val showTransaction = remember { mutableStateOf(false) }

    var errorMessage by remember { mutableStateOf("") }

    var showVerificationAlert by remember { mutableStateOf(false) }
    var showFailedAlert by remember { mutableStateOf(false) }


    val commonUiState = viewModel.commonUiState.collectAsStateWithLifecycle()

    // Any error in the UI state is shown as a toast, and the view model is then asked to clear it.
    commonUiState.value.error.let { error ->
        error?.let {
            SToast(error)
            viewModel.clearError()
        }

    }

    // Keyed on the event value, so the effect runs again each time a different event arrives. Only
    // NavigateUp with ESEWA as the payment type starts the transaction, and resetEvent is called
    // before the transaction is shown.
    LaunchedEffect(responseEvent.value) {
        responseEvent.value?.let { commonEvent ->
            if (commonEvent is CommonNavigationEvent.NavigateUp) {
                if (viewModel.paymentTypeMain == PaymentType.ESEWA) {
                    viewModel.resetEvent()
                    showTransaction.value = true
                }
            }
        }
    }


    // While shouldGoBack is false, the back gesture does not leave the screen. It shows a wait
    // message through the view model's error channel instead.
    BackHandler {
        if (viewModel.shouldGoBack) {
            if (viewModel.shouldReturnToActivity) {
                goSystemBack(null)
            }else {
                goSystemBack(null)
            }
        } else {
            viewModel.showError("Please wait, payment is processing")
        }
    }

    STitleBar(
        onBackClicked = {
            if (viewModel.shouldReturnToActivity) {
                goSystemBack(null)
            }else {
                goSystemBack(null)
            }
        },
        title = "Select Payment Method") {

        Spacer(modifier = Modifier.padding(top = 24.dp))

        Card(
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors().copy(containerColor = MaterialTheme.colorScheme.secondaryContainer)
        ) {
            SelectPaymentCardContent(viewModel,commonUiState)

        }

        Spacer(modifier = Modifier.navigationBarsPadding().padding(bottom = 24.dp))

    }

    // isLive is true only when the release mode is PRODUCTION. Price, product, idBuy and clientId
    // are read from the view model when the transaction is composed.
    if (showTransaction.value)
        TransactionEsewa(merchantId = NetworkConstant.p_E_M_K,
            scretKey = NetworkConstant.p_E_M_S,
            isLive = ReleaseMode.mode == ReleaseState.PRODUCTION,
            amount = viewModel.price,
            subCategoryName = viewModel.product,
            practiceId = viewModel.idBuy,
            clientId = viewModel.clientId,
            appId = "",
            onResult = { isSuccess, message, timeStamp, txId ->

                if (isSuccess) {

                    // When idBuy equals this fixed id, directPurchase is used; otherwise the eSewa
                    // verification call is used. On success both calls need a non-null timeStamp
                    // and txId, and the !! operator throws a NullPointerException if either is
                    // null.
                    if (viewModel.idBuy == "6a128b30070d58200a9b72c7"){
                        viewModel.directPurchase(
                            message,
                            timeStamp!!,
                            txId!!,
                        )
                    }else {

                        viewModel.verificationEsewaPaymentSystem(
                            message,
                            timeStamp!!,
                            txId!!,
                        )
                    }
                    // The verification dialog opens straight after the call is started. Its
                    // spinner follows isVerificationLoading rather than waiting here.
                    showVerificationAlert = true
                } else {

                    // The failure message from the transaction is stored so the failure dialog can
                    // display it.
                    errorMessage = message
                    showFailedAlert = true

                }
                showTransaction.value = false
            }
        )

    // The failure dialog never shows loading, and dismissing it only hides it.
    if (showFailedAlert) {

        StatusDialog(
            message = errorMessage,
            isLoading = false,
            isPaymentVerified = false,
            onDismissRequest = { showFailedAlert = false }
        )
    }


    if (showVerificationAlert) {

        // Uses the same fixed-id check as the success branch, so the dialog text matches whichever
        // call was made.
        val message = if (viewModel.idBuy == "6a128b30070d58200a9b72c7") {
            "Validating your purchase..."
        }else {
            "Payment Validating via E-Sewa..."
        }

        StatusDialog(
            message = message,
            isLoading = commonUiState.value.isVerificationLoading,
            isPaymentVerified = viewModel.isPaymentVerified.value,
            onDismissRequest = {
                if (viewModel.shouldReturnToActivity) {
                    // The refresh flags are raised before going back with the verification's
                    // result, so they are already set when control returns to the caller.
                    Trigger.shouldRefreshStore.value = true
                    Trigger.shouldRefreshStudy.value = true
                    Trigger.shouldRefreshHome.value = true
                    Trigger.shouldRefreshNewSecondCategory.value = true
                    Trigger.shouldRefreshTestScreen.value = true
                    Trigger.shouldRefreshVideoPlayingScreen.value = true
                    goSystemBack(viewModel.isPaymentVerified.value)
                }else {
                    // Without shouldReturnToActivity, the caller receives false whatever the
                    // verification result was, and no refresh triggers are raised.
                    goSystemBack(false)
                }
                showVerificationAlert = false
            }
        )
    }

}
