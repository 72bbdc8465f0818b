/*
 * Data class tying a purchase token to its product id, product type and a count, all compared in
 * equality.
 */
package ru.jalnotro.sdk.storage

import ru.jalnotro.sdk.model.MarketProductType

internal data class AcknowledgedPurchaseResult(
    val token: String,
    val productId: String,
    val productType: MarketProductType,
    val count: Int,
)
