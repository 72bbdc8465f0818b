/*
 * Builds an EventPayload that keeps the request's name and holds its serialized event as bytes.
 */
package ru.rustore.sdk.metrics.internal

internal class EventRequestMapper(private val serializer: MetricsEventSerializer) {

    fun toRequest(model: MetricsRequestModel) = EventPayload(
        name = model.name,
        payload = serializer.serialize(model.event).toByteArray()
    )
}
