package ru.rustore.sdk.metrics.internal

import org.json.JSONObject

/**
 * Writes an event's parameters as a JSON object.
 */
internal class MetricsEventSerializer {
    fun serialize(event: Map<String, Any?>): String = JSONObject(event).toString()
}
