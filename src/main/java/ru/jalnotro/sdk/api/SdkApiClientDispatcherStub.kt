/*
 * Stands in before init: requestClient reports SdkNotInitializedException, and the other calls
 * throw it.
 */
package ru.jalnotro.sdk.api

import ru.jalnotro.sdk.exception.SdkNotInitializedException
import ru.jalnotro.sdk.model.NewPurchaseResult
import ru.jalnotro.sdk.payment.PaymentManager

/**
 * The dispatcher before [SdkApiClientDispatcher.init]: every call fails.
 */
object SdkApiClientDispatcherStub : SdkApiClientDispatcher() {
    override fun requestClient(showErrorDialog: Boolean, callback: SdkApiClientCallback) {
        // Reported through the callback, without a connectInProgress call first.
        callback.error(SdkNotInitializedException())
    }

    override fun registerNewPurchasesListener(listener: (NewPurchaseResult) -> Unit) {
        throw SdkNotInitializedException()
    }

    override fun acknowledgePurchase(purchase: NewPurchaseResult.Success) {
        throw SdkNotInitializedException()
    }

    /**
     * Null makes PayActivity finish without handling a payment.
     */
    override val paymentManager: PaymentManager? = null
}
