package ru.jalnotro.sdk.model.networkrequest

/**
 * An acknowledged purchase, as the purchase history lists it.
 */
data class DonePurchase(
    val token: String,
    val order: PurchaseOrder,
    val product: PurchaseProduct,
)
