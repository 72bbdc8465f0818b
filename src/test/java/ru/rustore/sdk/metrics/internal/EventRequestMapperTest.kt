/*
 * Checks that EventRequestMapper keeps the event name and encodes the serialized event as UTF-8
 * bytes, using Cyrillic text so that a wrong charset would show up in the payload.
 */
package ru.rustore.sdk.metrics.internal

import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

class EventRequestMapperTest {

    @Test
    fun payloadIsTheSerializedEventInUtf8() {
        val request = EventRequestMapper(MetricsEventSerializer())
            .toRequest(MetricsRequestModel("pay_open", mapOf("screen" to "оплата", "step" to 2)))
        assertEquals("pay_open", request.name)
        val text = String(request.payload, Charsets.UTF_8)
        // Decoding and re-encoding give the same bytes only when the payload is valid UTF-8.
        assertArrayEquals(text.toByteArray(Charsets.UTF_8), request.payload)
        val event = JSONObject(text)
        assertEquals("оплата", event.getString("screen"))
        assertEquals(2, event.getInt("step"))
    }
}
