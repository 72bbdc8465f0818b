// Stand-in for the RuStore billing client's purchase model
// (ru.rustore.sdk.billingclient.model.purchase.Purchase).
package ru.rustore.sdk.billingclient.model.purchase

data class Purchase(
    val purchaseId: String?,
    val productId: String,
    val invoiceId: String?,
    val orderId: String?,
    val purchaseState: PurchaseState?,
    val subscriptionToken: String?,
)
