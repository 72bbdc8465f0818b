package ru.jalnotro.sdk.model

/**
 * A product as the store lists it: [id] is the developer's product id, [guid] the store's own.
 */
data class MarketProduct(
    val id: String,
    override val guid: String,
    override val cost: Cost,
    override val productType: MarketProductType,
) : MarketItem
