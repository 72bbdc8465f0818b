package ru.jalnotro.sdk.model

/**
 * Selects products (or subscriptions) by their developer ids.
 */
data class MarketProductsFilter(val productIds: List<String>)
