/*
 * Store endpoints over the Ktor client; each one returns the flow that remoteCall builds. The
 * flows are cold: nothing is sent until a flow is collected, and each new collection sends the
 * request again. Request bodies are either data classes or maps, and the client's content settings
 * turn them into the wire format.
 */
package com.selvario.home.repository

import com.selvario.common.handler.exception.ExceptionHandler
import com.selvario.localstorage.SLocalStoreRepository
import com.selvario.models.PageWrapper
import com.selvario.models.ResponseWrapper
import com.selvario.models.home.Course
import com.selvario.models.home.SuggestedPackages
import com.selvario.models.home.Transaction
import com.selvario.network.apiresult.ResponseStatus
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.Serializable

/** A payment begun for a package: the gateway is paid under [clientId]. */
@Serializable
data class PaymentSession(val clientId: String? = null, val amount: Double? = null)

/** A payment handed to the server to check: the gateway's reference for it, and when it was made. */
@Serializable
data class PaymentVerificationRequest(val clientId: String, val packageId: String, val message: String, val timeStamp: String, val txId: String)

/**
 * The server's answer to a verification or a direct purchase. isPurchased is false whenever the
 * reply leaves it out.
 */
@Serializable
data class PurchaseResult(val packageId: String? = null, val isPurchased: Boolean = false)

/** The store: packages, their details, payments and the student's transactions. */
class StoreRepository(
    private val apiClient: HttpClient,
    private val ioDispatcher: CoroutineDispatcher,
    private val localStoreRepository: SLocalStoreRepository,
    private val exceptionHandler: ExceptionHandler
) {
    /**
     * Makes apiClient the receiver, so each endpoint lambda can call get or post directly. The
     * reified T is passed on to remoteCall.
     */
    private inline fun <reified T> call(crossinline request: suspend HttpClient.() -> HttpResponse): Flow<ResponseStatus<T>> =
        remoteCall(ioDispatcher, exceptionHandler) { apiClient.request() }

    fun getStorePackages() = call<ResponseWrapper<List<SuggestedPackages>>> { get("api/store/packages") }

    /**
     * The package id goes out as the "id" query parameter.
     */
    fun getPackageDetail(packageId: String) = call<ResponseWrapper<Course>> { get("api/package/detail") { parameter("id", packageId) } }

    fun initiatePayment(packageId: String) = call<ResponseWrapper<PaymentSession>> {
        // studentId is read from local storage when the flow is collected, not when this method is
        // called. A missing value is sent as an empty string.
        post("api/payment/initiate") { setBody(mapOf("packageId" to packageId, "studentId" to localStoreRepository.getDataSync("studentId").orEmpty())) }
    }

    /**
     * Takes the same request type as directPurchase; only the endpoint differs.
     */
    fun verifyEsewaPayment(request: PaymentVerificationRequest) = call<ResponseWrapper<PurchaseResult>> {
        post("api/payment/esewa/verify") { setBody(request) }
    }

    fun directPurchase(request: PaymentVerificationRequest) = call<ResponseWrapper<PurchaseResult>> {
        post("api/payment/direct") { setBody(request) }
    }

    /**
     * page and limit are sent as query parameters. The reply is a PageWrapper rather than a
     * ResponseWrapper.
     */
    fun getTransactions(page: Int, limit: Int) = call<PageWrapper<Transaction>> {
        get("api/student/transactions") { parameter("page", page); parameter("limit", limit) }
    }
}
