package ru.jalnotro.sdk.analytics

/**
 * An event before user and device data are added. Its label is the action, after the category
 * when there is one ("rejected_neuspeshnaya_pokupka").
 */
abstract class RawAnalyticsEvent(
    val eventCategory: String?,
    val eventAction: String,
    val params: Map<String, Any>,
) {
    val eventLabel: String
        get() = if (eventCategory == null) eventAction else "${eventCategory}_$eventAction"
}
