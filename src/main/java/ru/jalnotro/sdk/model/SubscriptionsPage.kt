package ru.jalnotro.sdk.model

/**
 * [cursor] reads the next page; null on the last one.
 */
class SubscriptionsPage(val subscriptions: Array<MarketSubscription>, val cursor: String?)
