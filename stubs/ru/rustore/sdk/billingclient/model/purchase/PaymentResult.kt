// Stand-in for the RuStore billing client's payment result
// (ru.rustore.sdk.billingclient.model.purchase.PaymentResult).
package ru.rustore.sdk.billingclient.model.purchase

import java.io.Serializable

/** Serializable so a billing screen can hand one back in its result intent. */
sealed class PaymentResult : Serializable {
    class Success(
        val orderId: String?,
        val purchaseId: String,
        val productId: String,
        val invoiceId: String,
        val subscriptionToken: String?,
    ) : PaymentResult()

    object Cancelled : PaymentResult()

    class Failure(
        val purchaseId: String? = null,
        val invoiceId: String? = null,
        val orderId: String? = null,
        val quantity: Int? = null,
        val productId: String? = null,
        val errorCode: Int? = null,
    ) : PaymentResult()
}
