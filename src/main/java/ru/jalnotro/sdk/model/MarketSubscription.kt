/*
 * A store subscription; its type is a getter, so data class equals and copy ignore it.
 */
package ru.jalnotro.sdk.model

data class MarketSubscription(
    val id: String,
    override val guid: String,
    override val cost: Cost,
) : MarketItem {
    override val productType: MarketProductType
        get() = MarketProductType.SUBSCRIPTION
}
