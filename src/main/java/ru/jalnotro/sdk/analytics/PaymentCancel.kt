/*
 * Analytics event for a cancelled payment, carrying only the session id as a parameter.
 */
package ru.jalnotro.sdk.analytics

import kotlin.collections.mapOf

internal data class PaymentCancel(val sessionId: String) : RawAnalyticsEvent(
    eventCategory = "rejected",
    eventAction = "neuspeshnaya_pokupka",
    params = mapOf(
        "session_id" to sessionId
    )
)
