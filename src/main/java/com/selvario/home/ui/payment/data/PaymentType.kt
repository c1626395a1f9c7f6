/*
 * Lists the payment gateways on offer, and eSewa is the only one.
 */
package com.selvario.home.ui.payment.data

enum class PaymentType { ESEWA }
