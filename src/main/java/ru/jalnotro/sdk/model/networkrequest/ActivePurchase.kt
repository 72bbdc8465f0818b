package ru.jalnotro.sdk.model.networkrequest

import ru.jalnotro.sdk.model.PurchaseUserParams

/**
 * A paid purchase the store holds until the app acknowledges it.
 */
data class ActivePurchase(
    val token: String,
    val order: PurchaseOrder,
    val product: PurchaseProduct,
    val purchaseUserParams: PurchaseUserParams?,
)
