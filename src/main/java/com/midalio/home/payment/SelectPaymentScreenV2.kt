/*
 * Shows one payment option, starts an eSewa transaction, and reports the result in status dialogs.
 * Tapping the card calls clickedEsewaPayment. Later, a NavigateUp event arriving while
 * paymentTypeMain is ESEWA sets showTransaction, and that composes TransactionEsewa. Its callback
 * goes to handleTransactionResult, which starts verification or a direct purchase and raises the
 * verification dialog, or stores the failure message and raises the failure dialog. Dismissing
 * either dialog goes through handleDismiss, which may set the global refresh triggers before
 * calling goSystemBack.
 */
package com.midalio.home.payment

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.backhandler.BackHandler
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import astra.composeapp.generated.resources.Res
import astra.composeapp.generated.resources.esewa_logo
import com.midalio.home.payment.component.PaymentItem
import com.midalio.home.payment.component.StatusDialog
import com.selvario.common.handler.event.CommonNavigationEvent
import com.selvario.common.handler.uistate.CommonUiState
import com.selvario.common.triggerer.Trigger
import com.selvario.components.titlebar.STitleBar
import com.selvario.components.toast.SToast
import com.selvario.constant.NetworkConstant
import com.selvario.constant.ReleaseMode
import com.selvario.constant.ReleaseState
import com.selvario.home.ui.payment.data.PaymentType
import com.selvario.home.ui.payment.esewa.TransactionEsewa
import com.selvario.home.ui.payment.viewmodel.SelectPaymentViewModel
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun SelectPaymentScreenV2(
    viewModel: SelectPaymentViewModel = koinViewModel(),
    goSystemBack: (shouldRefresh: Boolean?) -> Unit = {}
) {
    // With initialValue null, nothing is handled until the flow emits. Each new value restarts the
    // LaunchedEffect below.
    val responseEvent by viewModel.responseEvent.collectAsStateWithLifecycle(initialValue = null)
    val commonUiState by viewModel.commonUiState.collectAsStateWithLifecycle()

    // Controls whether TransactionEsewa is composed. It is set to true on NavigateUp and cleared
    // in the completion callback, so the transaction composable leaves the tree once it has
    // reported a result.
    var showTransaction by remember { mutableStateOf(false) }

    // Runs during composition. The error is passed to SToast and clearError is called in the same
    // pass.
    commonUiState.error?.let {
        SToast(it)
        viewModel.clearError()
    }

    // Only a NavigateUp event while paymentTypeMain is ESEWA opens the transaction, followed by
    // resetEvent. Every other event, including NavigateUp for another payment type, is ignored
    // here.
    LaunchedEffect(responseEvent) {
        when (responseEvent) {
            is CommonNavigationEvent.NavigateUp -> {
                if (viewModel.paymentTypeMain == PaymentType.ESEWA) {
                    showTransaction = true
                    viewModel.resetEvent()
                }
            }
            else -> Unit
        }
    }

    // Destructured into a value and a setter so the setters can be passed to
    // handleTransactionResult. That is a plain function and cannot call remember itself.
    val (showFailedAlert, setShowFailedAlert) = remember { mutableStateOf(false) }
    val (showVerificationAlert, setShowVerificationAlert) = remember { mutableStateOf(false) }
    // Kept as a MutableState rather than destructured because handleTransactionResult writes its
    // value directly.
    val errorMessage = remember { mutableStateOf("") }

    // Back leaves only while shouldGoBack reads true; during processing it shows a wait message.
    BackHandler {
        if (viewModel.shouldGoBack) {
            goSystemBack(null)
        } else {
            viewModel.showError("Please wait, payment is processing")
        }
    }

    STitleBar(
        title = "Select Payment Method",
        onBackClicked = { goSystemBack(null) },
        content = {
            Spacer(modifier = Modifier.padding(top = 24.dp))
            PaymentMethodsContent(viewModel, commonUiState)
            Spacer(
                modifier = Modifier
                    .navigationBarsPadding()
                    .padding(bottom = 24.dp)
            )

        }
    )

    // eSewa transaction flow
    TransactionHandling(
        viewModel = viewModel,
        showTransaction = showTransaction,
        onTransactionComplete = { success, message, amount, date ->
            handleTransactionResult(
                success, message, amount, date, viewModel,
                setShowFailedAlert, setShowVerificationAlert, errorMessage
            )
            showTransaction = false
        }
    )

    // Dialog alerts
    PaymentStatusDialogs(
        showFailedAlert = showFailedAlert,
        showVerificationAlert = showVerificationAlert,
        errorMessage = errorMessage.value,
        viewModel = viewModel,
        commonUiState = commonUiState,
        onDismiss = { shouldRefresh ->
            handleDismiss(
                viewModel,
                goSystemBack,
                shouldRefresh
            ); setShowFailedAlert(false); setShowVerificationAlert(false)
        }
    )
}

@Composable
private fun PaymentMethodsContent(
    viewModel: SelectPaymentViewModel,
    commonUiState: CommonUiState
) {
    val cardColor = CardDefaults.cardColors(
        containerColor = Color(0xFFE0E9FA)
    )


    Card(
        shape = RoundedCornerShape(16.dp),
        colors = cardColor
    ) {
        // The content depends on whether idBuy matches one fixed id. Any other id shows the eSewa
        // title and logo with no subtitle. That id shows "Buy now at just $" followed by the
        // price, no logo, and the description as the subtitle. In both cases a tap calls
        // clickedEsewaPayment, and the spinner follows isPrimaryButtonLoading.
        PaymentItem(
            title = if (viewModel.idBuy != "6a128b30070d58200a9b72c7" ) "eSewa" else "Buy now at just $" + viewModel.price,
            painter = if (viewModel.idBuy != "6a128b30070d58200a9b72c7") painterResource(Res.drawable.esewa_logo) else null,
            subtitle = if (viewModel.idBuy == "6a128b30070d58200a9b72c7") viewModel.description else null,
            isLoading = commonUiState.isPrimaryButtonLoading,
            isSelected = false,
        ) { viewModel.clickedEsewaPayment() }
    }
}

@Composable
private fun TransactionHandling(
    viewModel: SelectPaymentViewModel,
    showTransaction: Boolean,
    onTransactionComplete: (Boolean, String, String?, String?) -> Unit

) {
    if (showTransaction) {
        // isLive is true only when ReleaseMode.mode is PRODUCTION. Amount, product, idBuy and
        // clientId are read from the view model when this composes. The callback only forwards its
        // four results upward.
        TransactionEsewa(
            merchantId = NetworkConstant.P_E_M_K,
            scretKey = NetworkConstant.P_E_M_S,
            isLive = ReleaseMode.mode == ReleaseState.PRODUCTION,
            amount = viewModel.price,
            subCategoryName = viewModel.product,
            practiceId = viewModel.idBuy,
            clientId = viewModel.clientId,
            appId = "",
        ) { success: Boolean, message: String, amount: String?, date: String? ->
            onTransactionComplete(success, message, amount, date)
        }
    }
}

@Composable
private fun PaymentStatusDialogs(
    showFailedAlert: Boolean,
    showVerificationAlert: Boolean,
    errorMessage: String,
    viewModel: SelectPaymentViewModel,
    commonUiState: CommonUiState,
    onDismiss: (Boolean) -> Unit
) {
    // Shows the message stored by handleTransactionResult. Dismissing it passes false, so
    // handleDismiss always goes back without refreshing.
    if (showFailedAlert) {
        StatusDialog(
            message = errorMessage,
            isLoading = false,
            isPaymentVerified = false,
            onDismissRequest = { onDismiss(false) }
        )
    }

    if (showVerificationAlert) {

        // Uses the same fixed-id check as the payment card to choose the wording. This dialog
        // passes true on dismiss, so a refresh is possible from here.
        val message = if (viewModel.idBuy != "6a128b30070d58200a9b72c7") "Payment Validating via E-Sewa..." else "Validating your purchase..."

        StatusDialog(
            message = message,
            isLoading = commonUiState.isVerificationLoading,
            isPaymentVerified = viewModel.isPaymentVerified.value,
            onDismissRequest = { onDismiss(true) }
        )
    }
}

private fun handleTransactionResult(
    success: Boolean,
    message: String,
    amount: String?,
    date: String?,
    viewModel: SelectPaymentViewModel,
    setShowFailedAlert: (Boolean) -> Unit,
    setShowVerificationAlert: (Boolean) -> Unit,
    errorMessage: MutableState<String>
) {
    // On success, the request depends on the same fixed id. Other ids go to
    // verificationEsewaPaymentSystem, and that id goes to directPurchase. Both receive the
    // message, amount and date, and the verification dialog is raised either way.
    if (success) {
        if(viewModel.idBuy != "6a128b30070d58200a9b72c7")
        {
            viewModel.verificationEsewaPaymentSystem(
                message,
                amount!!,
                date!!
            )
        }
        else
        {
            viewModel.directPurchase(
                message,
                amount!!,
                date!!
            )
        }
        setShowVerificationAlert(true)
    } else {
        // The message is stored before the flag is raised, so the failure dialog shows it on the
        // composition that opens it.
        errorMessage.value = message
        setShowFailedAlert(true)
    }
}

private fun handleDismiss(
    viewModel: SelectPaymentViewModel,
    goSystemBack: (shouldRefresh: Boolean?) -> Unit,
    shouldRefresh: Boolean
) {
    // A failure, or a screen not set to return to the activity, goes back without refreshing.
    if (!viewModel.shouldReturnToActivity || !shouldRefresh) {
        goSystemBack(false)
    } else {

        // Example: the verification dialog is dismissed with shouldReturnToActivity true. All six
        // flags below become true, then goSystemBack(true) runs. This is the only path that sets
        // them.
        Trigger.shouldRefreshStore.value = true
        Trigger.shouldRefreshStudy.value = true
        Trigger.shouldRefreshHome.value = true
        Trigger.shouldRefreshNewSecondCategory.value = true
        Trigger.shouldRefreshTestScreen.value = true
        Trigger.shouldRefreshVideoPlayingScreen.value = true

        goSystemBack(true)
    }
}
