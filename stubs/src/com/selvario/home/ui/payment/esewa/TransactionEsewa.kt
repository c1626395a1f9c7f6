// Stand-in for the eSewa payment SDK, which cannot be had here. It answers unpaid: no payment is
// made and the result is a failure. Only a test's own call (EsewaStandIn.answersPaid = true) makes
// it pay, and then it pays at the gateway stand-in that stubs/server serves, so that the server can
// verify the payment as it would verify a real one.
package com.selvario.home.ui.payment.esewa

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import java.net.HttpURLConnection
import java.net.URI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/** A payment's outcome as the SDK reports it: a reference message, and when paid, the time and the transaction id. */
data class EsewaResult(val isSuccess: Boolean, val message: String, val timeStamp: String?, val txId: String?)

@Serializable
private data class GatewayAnswer(val message: String, val timeStamp: String, val txId: String)

object EsewaStandIn {
    /** Whether a payment goes through; false unless a test sets it. */
    @Volatile
    var answersPaid = false

    private val json = Json { ignoreUnknownKeys = true }

    /** Pays [amount] for [clientId] at the gateway stand-in, or answers unpaid. */
    suspend fun pay(clientId: String, amount: String): EsewaResult {
        if (!answersPaid) return EsewaResult(false, "The payment was not completed.", null, null)
        return withContext(Dispatchers.IO) {
            runCatching {
                val base = System.getProperty("midalio.api", "http://127.0.0.1:8080/").trimEnd('/')
                val connection = URI("$base/esewa/epay").toURL().openConnection() as HttpURLConnection
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json")
                connection.outputStream.use { it.write("""{"clientId":"$clientId","amount":"$amount"}""".toByteArray()) }
                val answer = json.decodeFromString<GatewayAnswer>(connection.inputStream.bufferedReader().readText())
                EsewaResult(true, answer.message, answer.timeStamp, answer.txId)
            }.getOrElse { EsewaResult(false, "The payment service could not be reached.", null, null) }
        }
    }
}

/** Runs the payment once when shown and reports it through [onResult]. */
@Composable
fun TransactionEsewa(
    merchantId: String,
    scretKey: String,
    isLive: Boolean,
    amount: String,
    subCategoryName: String,
    practiceId: String,
    clientId: String,
    appId: String,
    onResult: (Boolean, String, String?, String?) -> Unit
) {
    LaunchedEffect(clientId) {
        val result = EsewaStandIn.pay(clientId, amount)
        onResult(result.isSuccess, result.message, result.timeStamp, result.txId)
    }
}
