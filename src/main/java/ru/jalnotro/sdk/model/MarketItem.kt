package ru.jalnotro.sdk.model

/**
 * What a payment is made for: a product or a subscription of the store.
 */
interface MarketItem {
    val guid: String
    val cost: Cost
    val productType: MarketProductType
}
