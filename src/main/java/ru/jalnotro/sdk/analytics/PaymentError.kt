/*
 * Uncategorized analytics event for a failed payment, reporting the session id and the raw error
 * body.
 */
package ru.jalnotro.sdk.analytics

import kotlin.collections.mapOf

internal data class PaymentError(val errorBody: String, val sessionId: String) : RawAnalyticsEvent(
    eventCategory = null,
    eventAction = "payment_error",
    params = mapOf(
        "session_id" to sessionId,
        "error_body" to errorBody
    )
)
