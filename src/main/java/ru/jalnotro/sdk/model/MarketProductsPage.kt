package ru.jalnotro.sdk.model

/**
 * [cursor] reads the next page; null on the last one.
 */
class MarketProductsPage(val products: Array<MarketProduct>, val cursor: String?)
