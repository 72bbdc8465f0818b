// Stand-in for the Jalnotro store's HTTP API on host api.jalnotro.ru: the order endpoint that
// PurchaseConfirmationPoller reads (answered from JalnotroStoreApp's orders) and the analytics
// endpoint the store SDK posts its events to (kept in analyticsEvents).
package standin.jalnotro

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONObject
import ru.jalnotro.store.JalnotroStoreApp

class JalnotroApiServer {
    val analyticsEvents = CopyOnWriteArrayList<JSONObject>()

    /** Serves the host's paths on [server], which routes on the first path segment. */
    fun register(server: HttpServer) {
        server.createContext("/$HOST/", ::handle)
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.removePrefix("/$HOST")
        when {
            exchange.requestMethod == "GET" && path.startsWith(ORDERS) -> {
                val orderId = path.removePrefix(ORDERS)
                val confirmed = JalnotroStoreApp.isOrderConfirmed(orderId)
                if (confirmed == null) {
                    answer(exchange, 404, JSONObject().put("error", "order not found"))
                } else {
                    answer(
                        exchange, 200, JSONObject().put(
                            "purchased_in_app",
                            JSONObject().put("order_id", orderId).put("is_confirmed", confirmed)
                        )
                    )
                }
            }

            exchange.requestMethod == "POST" && path == EVENTS -> {
                val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
                analyticsEvents.add(JSONObject(body))
                answer(exchange, 200, JSONObject())
            }

            else -> answer(exchange, 404, JSONObject().put("error", "no such path"))
        }
    }

    private fun answer(exchange: HttpExchange, code: Int, body: JSONObject) {
        val bytes = body.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    companion object {
        const val HOST = "api.jalnotro.ru"
        private const val ORDERS = "/api/public/v1/orders/"
        private const val EVENTS = "/api/public/v1/analytics/events"

        /** Starts a server of its own on 127.0.0.1 at a free port. */
        fun start(api: JalnotroApiServer = JalnotroApiServer()): HttpServer =
            HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
                api.register(this)
                start()
            }
    }
}
