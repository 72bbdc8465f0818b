/*
 * Tests how the analytics system builds the event it sends to the local API server. The test sends
 * one event with the user and device objects, then waits for the server to receive it. It checks
 * that the prefix and name are joined into the event name, that ids come from the user and device
 * objects, and that fixed params override the event's own values.
 */
package ru.jalnotro.sdk.analytics

import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.CoroutineExceptionHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.jalnotro.sdk.log.LogsManager
import ru.jalnotro.sdk.model.BazarUser
import ru.jalnotro.sdk.model.DeviceInfo
import ru.jalnotro.sdk.network.AnalyticsNetworkApi
import ru.jalnotro.store.StoreTestSupport
import standin.jalnotro.JalnotroApiServer

@RunWith(RobolectricTestRunner::class)
class SelfMadeAnalyticsSystemTest {
    private val api = JalnotroApiServer()
    /**
     * The system property points the network client at this server until tearDown clears it.
     */
    private val server: HttpServer = JalnotroApiServer.start(api).also {
        System.setProperty("asdk.server", "http://127.0.0.1:${it.address.port}")
    }

    @After
    fun tearDown() {
        server.stop(0)
        System.clearProperty("asdk.server")
    }

    @Test
    fun sendAddsTheFixedParamsOverTheEventsOwn() {
        val system = SelfMadeAnalyticsSystem(
            "8.0.1", "com.example.game", AnalyticsNetworkApi(), LogsManager(false),
            CoroutineExceptionHandler { _, t -> throw AssertionError(t) }
        )
        // The event sets product_amount to "5", but the fixed params must replace it with "1".
        val event = object : RawAnalyticsEvent("rejected", "test_event", mapOf("product_amount" to "5", "session_id" to "s1")) {}

        system.send(event, BazarUser("79990000001", "session", "guid-1"), DeviceInfo("device-1", "aaid-1"))

        // Waits until the server has received the first event.
        val sent = StoreTestSupport.await { api.analyticsEvents.firstOrNull() }
        // The prefix "rejected" and the name "test_event" are joined with an underscore.
        assertEquals("rejected_test_event", sent.getString("event_name"))
        // The user id comes from the user object's first argument, and aaid from the device
        // object's second.
        assertEquals("79990000001", sent.getString("user_id"))
        assertEquals("aaid-1", sent.getString("aaid"))
        val params = sent.getJSONObject("params")
        assertEquals("1", params.getString("product_amount"))
        assertEquals("1", params.getString("operation_code"))
        assertEquals("s1", params.getString("session_id"))
    }
}
