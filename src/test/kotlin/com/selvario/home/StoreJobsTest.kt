/*
 * Runs the store and purchase flow through view models. It covers browsing and the description
 * screen, buying through SelectPaymentViewModel and EsewaStandIn, and the effect of the purchase
 * on the study list, transactions and the buy button. EsewaStandIn.answersPaid is global state: a
 * test sets it when it needs a paid answer, and the after-test hook puts it back to false.
 */
package com.selvario.home

import com.midalio.support.await
import com.midalio.support.signInNewStudent
import com.midalio.support.startTestApp
import com.midalio.support.viewModel
import com.midalio.support.waitUntil
import com.selvario.common.handler.event.CommonNavigationEvent
import com.selvario.home.ui.description.viewmodel.DescriptionViewModel
import com.selvario.home.ui.payment.esewa.EsewaStandIn
import com.selvario.home.ui.payment.viewmodel.SelectPaymentViewModel
import com.selvario.home.ui.store.viewmodel.StoreViewModel
import com.selvario.home.ui.study.viewmodel.StudyViewModel
import com.selvario.home.ui.transaction.TransactionViewModel
import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import kotlinx.coroutines.runBlocking
import org.koin.core.Koin

class StoreJobsTest {
    private lateinit var koin: Koin

    @BeforeTest
    fun start() {
        koin = startTestApp()
        koin.signInNewStudent()
    }

    @AfterTest
    fun unpaid() {
        // Without this reset, a test that set answersPaid to true would make the next test's
        // payment succeed.
        EsewaStandIn.answersPaid = false
    }

    /** Buys the full law package as SelectPayment does: opens the payment, pays at the gateway and has it verified. */
    private fun buy(): SelectPaymentViewModel {
        val payment = koin.viewModel<SelectPaymentViewModel>(
            "idBuy" to "p-law-full", "product" to "Law Entrance Complete", "tempPrice" to "3500.0", "validity" to "6",
            "period" to "Months", "description" to "", "shouldReturnToActivityResult" to true
        )
        // Opening the gateway must emit NavigateUp before paying, and clientId and price are read
        // from the view model only after that.
        payment.clickedEsewaPayment()
        assertEquals(CommonNavigationEvent.NavigateUp, payment.responseEvent.await { true }, "the gateway opens")
        // runBlocking waits for the gateway's answer. An unsuccessful answer skips verification
        // entirely, so isPaymentVerified stays false.
        val paid = runBlocking { EsewaStandIn.pay(payment.clientId, payment.price) }
        if (paid.isSuccess) {
            payment.verificationEsewaPaymentSystem(paid.message, paid.timeStamp!!, paid.txId!!)
            // The wait needs both conditions: verification has stopped loading, and it succeeded.
            waitUntil { !payment.commonUiState.value.isVerificationLoading && payment.isPaymentVerified.value }
        }
        return payment
    }

    private fun studied(): List<String?> {
        val study = koin.viewModel<StudyViewModel>()
        waitUntil { study.packages.value != null }
        // Package ids come back in the order the study screen lists them, with null where a
        // package carries no id.
        return study.packages.value!!.map { it.packageId?.id }
    }

    @Test
    fun `the store lists packages by course and a package describes itself with its FAQ`() {
        val store = koin.viewModel<StoreViewModel>()
        // The store fills only after loadDataIfNeeded is called; creating the view model alone is
        // not relied on.
        store.loadDataIfNeeded()
        waitUntil { store.courseWithPackages.value != null }
        assertEquals(listOf("Law Entrance", "Loksewa"), store.courseWithPackages.value!!.map { it.courseName })
        assertEquals(listOf("p-free", "p-law-full"), store.courseWithPackages.value!!.first().packages!!.map { it.id })

        val description = koin.viewModel<DescriptionViewModel>("packageId" to "p-law-full")
        waitUntil { description.course.value != null && description.faqList.value != null }
        assertEquals("Law Entrance Complete", description.course.value!!.packageName)
        assertFalse(description.commonUiState.value.isPrimaryButtonDisabled, "an unbought package can be bought")
        assertEquals("How long does the package last?", description.faqList.value!!.first().question)
    }

    @Test
    fun `the payment stand-in answers unpaid, so the package stays locked and the attempt is listed`() {
        val payment = buy()
        assertFalse(payment.isPaymentVerified.value)
        // Only the free package remains, so the unverified attempt unlocked nothing.
        assertEquals(listOf("p-free"), studied())

        val transactions = koin.viewModel<TransactionViewModel>()
        waitUntil { transactions.transactionPagingState.value.items.isNotEmpty() }
        // single() requires exactly one transaction, so the failed attempt is still recorded.
        assertEquals("Law Entrance Complete", transactions.transactionPagingState.value.items.single().packageName)
    }

    @Test
    fun `a payment the gateway made is verified, recorded and unlocks the package`() {
        EsewaStandIn.answersPaid = true
        assertTrue(buy().isPaymentVerified.value)
        assertEquals(listOf("p-free", "p-law-full"), studied())
        val description = koin.viewModel<DescriptionViewModel>("packageId" to "p-law-full")
        // The flag is awaited rather than asserted, because it changes only after the description
        // reloads with the new purchase.
        waitUntil { description.commonUiState.value.isPrimaryButtonDisabled } // a bought package is not offered again
    }
}
