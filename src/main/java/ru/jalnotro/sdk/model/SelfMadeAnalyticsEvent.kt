package ru.jalnotro.sdk.model

import java.util.Calendar

/**
 * One event as the store's analytics API receives it.
 */
data class SelfMadeAnalyticsEvent(
    val eventName: String,
    val timestamp: Calendar,
    val sdkVersion: String,
    val appPackage: String,
    val userId: String,
    val deviceId: String,
    val aaid: String,
    val sdkInt: Int,
    val params: Map<String, Any>,
)
