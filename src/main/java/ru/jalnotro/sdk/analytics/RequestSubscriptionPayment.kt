/*
 * Uncategorized event for a requested subscription payment; the subscription id goes under
 * product_id and its cost value under price.
 */
package ru.jalnotro.sdk.analytics

import kotlin.collections.mapOf
import ru.jalnotro.sdk.model.MarketSubscription

internal data class RequestSubscriptionPayment(val subscription: MarketSubscription) : RawAnalyticsEvent(
    eventCategory = null,
    eventAction = "request_subscription_payment",
    params = mapOf(
        "product_id" to subscription.id,
        "price" to subscription.cost.value
    )
)
