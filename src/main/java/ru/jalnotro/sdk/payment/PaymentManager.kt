/*
 * Drives a store payment: startPayment opens it with a listener for the outcome. The pay screen's
 * result or failure comes back through onPaymentResult or the fail methods.
 */
package ru.jalnotro.sdk.payment

import ru.jalnotro.pay.ipc.entity.PayResult
import ru.jalnotro.pay.ipc.entity.SdkOrder
import ru.jalnotro.sdk.model.MarketItem
import ru.jalnotro.sdk.model.PurchaseUserParams

interface PaymentManager {
    fun isDebugPayment(): Boolean

    fun onPaymentFail(item: SdkOrder?, t: Throwable)

    fun onPaymentResult(result: PayResult)

    fun onShowPaymentActivityFail(item: SdkOrder, t: Throwable)

    fun startPayment(item: MarketItem, purchaseUserParams: PurchaseUserParams?, paymentEventsListener: PaymentEventsListener)
}
