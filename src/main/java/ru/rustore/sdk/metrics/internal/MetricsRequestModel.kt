package ru.rustore.sdk.metrics.internal

/**
 * A metrics event to send under [name]; [event] holds its parameters.
 */
internal class MetricsRequestModel(val name: String, val event: Map<String, Any?>)
