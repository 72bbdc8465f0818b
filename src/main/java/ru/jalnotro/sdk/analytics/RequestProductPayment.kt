/*
 * Uncategorized analytics event for a requested product payment, reporting the product's id and
 * its cost value as price.
 */
package ru.jalnotro.sdk.analytics

import kotlin.collections.mapOf
import ru.jalnotro.sdk.model.MarketProduct

internal data class RequestProductPayment(val product: MarketProduct) : RawAnalyticsEvent(
    eventCategory = null,
    eventAction = "request_product_payment",
    params = mapOf(
        "product_id" to product.id,
        "price" to product.cost.value
    )
)
