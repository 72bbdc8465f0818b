/*
 * Outcome of one purchase: Success carries order, token and product; Error wraps the cause.
 */
package ru.jalnotro.sdk.model

import ru.jalnotro.sdk.model.networkrequest.ActivePurchase

sealed class NewPurchaseResult {
    /**
     * acknowledgePurchase hands token to the store; orderId is only logged there.
     */
    data class Success(
        val orderId: String,
        val orderToken: String,
        val token: String,
        val count: Int,
        val isTest: Boolean,
        val productId: String,
        val productGuid: String,
        val productType: MarketProductType?,
        val purchaseUserParams: PurchaseUserParams?,
    ) : NewPurchaseResult()

    /**
     * Also used for a payment with no matching active purchase, wrapping
     * PurchaseNotFoundException.
     */
    data class Error(val throwable: Throwable) : NewPurchaseResult()

    companion object {
        /**
         * An active purchase carries no count or product type: one item, type unknown.
         */
        fun from(purchase: ActivePurchase) = Success(
            orderId = purchase.order.id,
            orderToken = purchase.order.token,
            token = purchase.token,
            count = 1,
            isTest = purchase.order.isTest,
            productId = purchase.product.id,
            productGuid = purchase.product.guid,
            productType = null,
            purchaseUserParams = purchase.purchaseUserParams,
        )
    }
}
