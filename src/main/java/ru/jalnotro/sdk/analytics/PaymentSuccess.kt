/*
 * Analytics event for a completed purchase; the product guid is sent under the key product_id and
 * price stays a Float.
 */
package ru.jalnotro.sdk.analytics

import kotlin.collections.mapOf

internal data class PaymentSuccess(
    val sessionId: String,
    val productGuid: String,
    val price: Float
) : RawAnalyticsEvent(
    eventCategory = "confirmed",
    eventAction = "uspeshnaya_pokupka",
    params = mapOf(
        "session_id" to sessionId,
        "product_id" to productGuid,
        "price" to price
    )
)
