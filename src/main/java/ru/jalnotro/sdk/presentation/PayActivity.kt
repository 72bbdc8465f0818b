/*
 * Passes the order and the debug flag to the store's pay call, sends the result or any throw to
 * the payment manager, and always finishes.
 */
package ru.jalnotro.sdk.presentation

import android.app.Activity
import android.os.Bundle
import ru.jalnotro.sdk.api.SdkApiClientDispatcher
import ru.jalnotro.sdk.utlis.getOrder
import ru.jalnotro.store.JalnotroStoreApp

/**
 * Hands the order to the store app's pay screen and its result to the payment manager.
 */
class PayActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val order = intent.getOrder()
        val paymentManager = SdkApiClientDispatcher.get().paymentManager
        // Without an order, or before init when the manager is null, nothing is reported and the
        // activity just closes.
        if (order != null && paymentManager != null) {
            try {
                paymentManager.onPaymentResult(JalnotroStoreApp.pay(order, paymentManager.isDebugPayment()))
            } catch (t: Throwable) {
                paymentManager.onShowPaymentActivityFail(order, t)
            }
        }
        finish()
    }
}
