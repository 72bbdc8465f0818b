/*
 * Wraps one payment method in a no-argument function that returns text naming its selection.
 */
package com.obvator.paylib.paylibdomain.impl.payment

import com.obvator.paylib.paylibpayment.api.domain.entity.PaymentMethod
import kotlin.jvm.internal.Lambda

private class PaymentMethodSelectionLambda(
    private val method: PaymentMethod
) : Lambda<String>(0), () -> String {
    /**
     * The method's string form fills the parentheses and is rebuilt on each call.
     */
    override fun invoke(): String = "selectPaymentMethod($method)"
}
