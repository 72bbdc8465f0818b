/*
 * The kinds of store item that a MarketItem reports as its productType.
 */
package ru.jalnotro.sdk.model

enum class MarketProductType {
    CONSUMABLE,
    NON_CONSUMABLE,
    SUBSCRIPTION
}
