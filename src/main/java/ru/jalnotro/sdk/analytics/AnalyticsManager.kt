/*
 * Declares the analytics contract: initialize, and record for each RawAnalyticsEvent.
 */
package ru.jalnotro.sdk.analytics

interface AnalyticsManager {
    fun initialize()

    fun record(event: RawAnalyticsEvent)
}
