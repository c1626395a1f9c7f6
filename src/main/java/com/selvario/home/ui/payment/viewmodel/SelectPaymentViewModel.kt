/*
 * Drives package payment through the eSewa gateway. clickedEsewaPayment stores the server's
 * clientId. Both verification calls then send that id with the package id and the gateway's
 * message, timestamp and transaction id. They share one verify path, which toggles
 * isVerificationLoading and sets isPaymentVerified from the reply.
 */
package com.selvario.home.ui.payment.viewmodel

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.selvario.common.handler.event.CommonNavigationEvent
import com.selvario.common.handler.uistate.CommonViewModel
import com.selvario.home.SelectPayment
import com.selvario.home.repository.PaymentVerificationRequest
import com.selvario.home.repository.PurchaseResult
import com.selvario.home.repository.StoreRepository
import com.selvario.home.ui.payment.data.PaymentType
import com.selvario.models.ResponseWrapper
import com.selvario.network.apiresult.ResponseStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Pays for a package: the server opens a payment ([clientId]) that the gateway is paid under, then
 * checks the gateway's answer and records the purchase only for a payment that verifies.
 */
class SelectPaymentViewModel(
    private val storeRepository: StoreRepository,
    savedStateHandle: SavedStateHandle
) : CommonViewModel() {
    private val route = savedStateHandle.toRoute<SelectPayment>()
    /**
     * Values from the route: the package to buy, its name, the price to show and an optional
     * description.
     */
    val idBuy: String = route.idBuy
    val product: String = route.product
    val price: String = route.tempPrice
    val description: String? = route.description
    val shouldReturnToActivity: Boolean = route.shouldReturnToActivityResult
    /**
     * Fixed at ESEWA, the only PaymentType value.
     */
    val paymentTypeMain: PaymentType = PaymentType.ESEWA
    /**
     * Set only by clickedEsewaPayment. The setter is private, so the screen can read the value but
     * not change it.
     */
    var clientId: String = ""
        private set

    /** False while a payment is being checked, when leaving would lose its outcome. */
    val shouldGoBack: Boolean get() = !uiState.value.isVerificationLoading

    private val _isPaymentVerified = mutableStateOf(false)
    val isPaymentVerified: State<Boolean> = _isPaymentVerified

    /** Opens a payment for the package, then hands over to the gateway. */
    fun clickedEsewaPayment() {
        viewModelScope.launch {
            // Only the outcome handled by onPrimary is acted on. It keeps the session's clientId,
            // or an empty one when absent, before the navigation event fires.
            storeRepository.initiatePayment(idBuy).collect { result ->
                result.onPrimary { session ->
                    clientId = session.data?.clientId.orEmpty()
                    navigate(CommonNavigationEvent.NavigateUp)
                }
            }
        }
    }

    /** The gateway was shown: clears the step, so that another try can open it again. */
    fun resetEvent() {
        // Sending null clears the pending navigation event that clickedEsewaPayment set.
        viewModelScope.launch { navigate(null) }
    }

    fun verificationEsewaPaymentSystem(message: String, timeStamp: String, txId: String) =
        verify(storeRepository.verifyEsewaPayment(PaymentVerificationRequest(clientId, idBuy, message, timeStamp, txId)))

    /**
     * Builds the same request as verificationEsewaPaymentSystem, sends it to the repository's
     * direct purchase call and handles the reply through the same verify path.
     */
    fun directPurchase(message: String, timeStamp: String, txId: String) =
        verify(storeRepository.directPurchase(PaymentVerificationRequest(clientId, idBuy, message, timeStamp, txId)))

    private fun verify(call: Flow<ResponseStatus<ResponseWrapper<PurchaseResult>>>) {
        viewModelScope.launch {
            call.collect { result ->
                uiState.update { it.copy(isVerificationLoading = result is ResponseStatus.Loading) }
                when (result) {
                    is ResponseStatus.Success -> _isPaymentVerified.value = result.data.data?.isPurchased == true
                    is ResponseStatus.Error -> {
                        // Reset so that a failed retry does not leave an earlier true in place.
                        _isPaymentVerified.value = false
                        showError(result.message)
                    }
                    is ResponseStatus.Loading -> Unit
                }
            }
        }
    }
}
