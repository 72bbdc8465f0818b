package ru.jalnotro.sdk.payment

import ru.jalnotro.sdk.model.NewPurchaseResult

/**
 * Gets one payment's outcome: [onPaymentSucceeded] when the store reports it paid, else an
 * [NewPurchaseResult.Error].
 */
interface PaymentEventsListener {
    fun onNewPurchaseResult(result: NewPurchaseResult)

    fun onPaymentSucceeded()
}
