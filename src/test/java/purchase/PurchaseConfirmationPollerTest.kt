/*
 * Tests the channel's purchase confirmation check against a local HTTP server. The server answers
 * with a 500 for the first requests, as many as failures says, and with answer after that. Every
 * request URI is recorded, so the tests can count retries. The system property points the client
 * at this server and is cleared after each test.
 */
package purchase

import com.renrinex.android.asdk.base.Purchase
import com.renrinex.android.asdk.channel.jalnotro.JalnotroChannel
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PurchaseConfirmationPollerTest {
    private val requests = CopyOnWriteArrayList<String>()
    private var failures = 0
    private var answer = """{"purchased_in_app":{"is_confirmed":true}}"""
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            requests.add(exchange.requestURI.toString())
            // The request has already been added, so request k fails while k is at most failures.
            // With failures set to 2, requests 1 and 2 fail and request 3 succeeds.
            val failing = requests.size <= failures
            val bytes = (if (failing) "down" else answer).toByteArray()
            exchange.sendResponseHeaders(if (failing) 500 else 200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        start()
        // Set while the server is being built, before any test runs.
        System.setProperty("asdk.server", "http://127.0.0.1:${address.port}")
    }
    private val purchase = Purchase("SO1", "p1", "u1", "99", "tok", 7L, "JO-1", 0, 0, null, 0L)

    @After
    fun tearDown() {
        server.stop(0)
        System.clearProperty("asdk.server")
    }

    private fun confirmed() = runBlocking { JalnotroChannel().isPurchaseConfirmed(purchase) }

    @Test
    fun retriesFailedReadsThenTakesTheAnswer() {
        failures = 2
        assertTrue(confirmed())
        assertEquals(3, requests.size)
        // The path carries the channel order id "JO-1", with the purchase token as a query
        // parameter.
        assertEquals("/api.jalnotro.ru/api/public/v1/orders/JO-1?token=tok", requests[0])
    }

    @Test
    fun givesUpAfterFourFailedReads() {
        failures = 10
        assertFalse(confirmed())
        // Failures stay above the limit, so the check stops after 4 requests and answers false.
        assertEquals(4, requests.size)
    }

    @Test
    fun unconfirmedOrMissingFlagIsAnswerNotRetry() {
        answer = """{"purchased_in_app":{"is_confirmed":false}}"""
        assertFalse(confirmed())
        answer = "{}"
        assertFalse(confirmed())
        // A successful answer with a false or missing flag ends the check at once: two calls make
        // two requests.
        assertEquals(2, requests.size)
    }
}
