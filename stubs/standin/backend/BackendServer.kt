// Stands in for the SDK's backend server (init_asdk, get_pay_list, get_product, create_order,
// query_order, verify, get_config, report) and the web pay page behind its pay_url: a small HTTP
// server on 127.0.0.1 speaking the SDK's envelope, answering from the data a test or run sets up.
package standin.backend

import com.renrinex.android.asdk.core.net.entity.ApiRsp
import com.renrinex.android.asdk.core.net.entity.CreateOrderReq
import com.renrinex.android.asdk.core.net.entity.CreateOrderRsp
import com.renrinex.android.asdk.core.net.entity.GetConfigReq
import com.renrinex.android.asdk.core.net.entity.GetConfigRsp
import com.renrinex.android.asdk.core.net.entity.GetPayListRsp
import com.renrinex.android.asdk.core.net.entity.GetProductReq
import com.renrinex.android.asdk.core.net.entity.GetProductRsp
import com.renrinex.android.asdk.core.net.entity.OrderInfo
import com.renrinex.android.asdk.core.net.entity.PayChannelInfo
import com.renrinex.android.asdk.core.net.entity.Product
import com.renrinex.android.asdk.core.net.entity.QueryOrderReq
import com.renrinex.android.asdk.core.net.entity.QueryOrderRsp
import com.renrinex.android.asdk.core.net.entity.SDKInitReq
import com.renrinex.android.asdk.core.net.entity.SDKInitRsp
import com.renrinex.android.asdk.core.net.entity.VerifyReq
import com.renrinex.android.asdk.core.net.entity.VerifyRsp
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * An app the backend knows: the key it hands out at init, the signature digest the SDK checks
 * (MD5 hex of the app's first signing certificate), its pay channels and the hosts it announces.
 */
data class App(
    val privateKey: String,
    val apkSign: String,
    val channels: List<PayChannelInfo> = listOf(),
    val packageNames: List<String> = listOf(),
    val bizHosts: List<String> = listOf(),
    val reportHosts: List<String> = listOf(),
)

/** One event received by the report method: its name, params and the request's common params. */
data class Report(val event: String, val params: Map<String, String>, val common: Map<String, String>)

/**
 * Requests go to `http://127.0.0.1:PORT/<original host>/<method>?<common params>` with the body
 * `{"method","iv","value"}`; replies are [ApiRsp] whose `data` is Base64 of `{"iv","value"}`.
 * Errors answer a non-zero envelope retcode: 1001 unknown app, 1002 bad request, 1003 unknown
 * product or channel, 1004 unknown order. Orders start unpaid (status 1); only a
 * test marks one paid (status 4, in its own code).
 */
class BackendServer(private val port: Int = 0) {
    val apps = ConcurrentHashMap<String, App>()
    val products = ConcurrentHashMap<String, Product>()
    val orders = ConcurrentHashMap<String, OrderInfo>()
    val config = ConcurrentHashMap<String, String>()
    val reports = CopyOnWriteArrayList<Report>()
    /** Hosts (first path segment) that answer 503, as a host that is down. */
    val downHosts: MutableSet<String> = ConcurrentHashMap.newKeySet()
    /** Host of the pay page named in each order's pay_url. */
    var payHost = "pay.standin.example"

    private val orderCounter = AtomicInteger()
    private val json = Json { ignoreUnknownKeys = true; encodeDefaults = true }
    var server: HttpServer? = null
        private set

    /** `http://127.0.0.1:PORT`, the value for the system property `asdk.server`. */
    val baseUrl: String get() = "http://127.0.0.1:${server!!.address.port}"

    fun start(): BackendServer = apply {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
            executor = Executors.newCachedThreadPool { r -> Thread(r, "standin-backend").apply { isDaemon = true } }
            createContext("/") { exchange -> try { handle(exchange) } finally { exchange.close() } }
            start()
        }
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun handle(exchange: HttpExchange) {
        val segments = exchange.requestURI.rawPath.trim('/').split('/')
        val query = (exchange.requestURI.rawQuery ?: "").split('&').filter { it.contains('=') }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
        }
        when {
            segments[0] in downHosts -> reply(exchange, 503, "host down")
            segments[0] == payHost -> {
                val order = orders[query["order_id"]]
                val state = if (order == null) "unknown order" else if (order.status == 4) "paid" else "unpaid"
                reply(exchange, 200, "<html><body><p id=\"state\">${query["order_id"]}: $state</p></body></html>", "text/html")
            }
            exchange.requestMethod != "POST" -> reply(exchange, 404, "not found")
            else -> reply(exchange, 200, json.encodeToString(ApiRsp.serializer(), call(query, exchange.requestBody.readBytes())))
        }
    }

    private fun call(query: Map<String, String>, body: ByteArray): ApiRsp {
        val envelope = runCatching { json.parseToJsonElement(String(body, Charsets.UTF_8)).jsonObject }.getOrNull()
            ?: return ApiRsp(1002, "bad envelope")
        val method = envelope.string("method")
        if (method == "init_asdk") {
            val req = runCatching { json.decodeFromString(SDKInitReq.serializer(), open(INIT_KEY, envelope)) }.getOrNull()
                ?: return ApiRsp(1002, "bad request")
            val app = apps[req.appId] ?: return ApiRsp(1001, "app ${req.appId} not found")
            val rsp = SDKInitRsp(0, "", app.packageNames, SDKInitRsp.Hosts(app.bizHosts, app.reportHosts),
                SDKInitRsp.Encryption(app.privateKey, app.apkSign))
            return seal(INIT_KEY, json.encodeToString(SDKInitRsp.serializer(), rsp))
        }
        val appId = query["app_id"] ?: ""
        val app = apps[appId] ?: return ApiRsp(1001, "app $appId not found")
        val plain = runCatching { open(app.privateKey, envelope) }.getOrNull() ?: return ApiRsp(1002, "bad request")
        val text = runCatching { answer(method, plain, app, query) }.getOrElse { return ApiRsp(1002, "bad request: ${it.message}") }
            ?: return ApiRsp(if (method == "verify") 1004 else 1003, "$method: not found")
        return seal(app.privateKey, text)
    }

    /** The method's reply JSON, or null when what it names is unknown. */
    private fun answer(method: String, plain: String, app: App, query: Map<String, String>): String? = when (method) {
        "get_pay_list" -> json.encodeToString(GetPayListRsp.serializer(), GetPayListRsp(0, "", app.channels))
        "get_product" -> {
            val req = json.decodeFromString(GetProductReq.serializer(), plain)
            json.encodeToString(GetProductRsp.serializer(), GetProductRsp(0, "", req.prodId.mapNotNull { products[it] }.associateBy { it.id }))
        }
        "create_order" -> {
            val req = json.decodeFromString(CreateOrderReq.serializer(), plain)
            val product = products[req.productId]
            val channel = app.channels.firstOrNull { it.id == req.payChannelId }
            if (product == null || channel == null) null else {
                val orderId = "SO%06d".format(orderCounter.incrementAndGet())
                orders[orderId] = OrderInfo(orderId, product.id, req.userId, product.price, channel.id,
                    status = 1, verifyStatus = channel.verifyStatus, createTime = System.currentTimeMillis())
                // Only the web channels pay on the pay page; the store channels get the order id.
                val payUrl = if (channel.className.endsWith(".WebChannel")) "${baseUrl}/$payHost/pay?order_id=$orderId" else orderId
                json.encodeToString(CreateOrderRsp.serializer(), CreateOrderRsp(0, "", orderId, product.id, product.price, payUrl, req.extInfo))
            }
        }
        "query_order" -> {
            val req = json.decodeFromString(QueryOrderReq.serializer(), plain)
            json.encodeToString(QueryOrderRsp.serializer(), QueryOrderRsp(0, "", req.orderIds.mapNotNull { orders[it] }.associateBy { it.orderId }))
        }
        "verify" -> {
            val req = json.decodeFromString(VerifyReq.serializer(), plain)
            orders.computeIfPresent(req.orderId) { _, o -> o.copy(channelOrderId = req.channelOrderId, token = req.token) }
                ?.let { json.encodeToString(VerifyRsp.serializer(), VerifyRsp(0, "", it.orderId, it.status)) }
        }
        "get_config" -> {
            val req = json.decodeFromString(GetConfigReq.serializer(), plain)
            val values = if (req.keys.isEmpty()) HashMap(config) else config.filterKeys { it in req.keys }
            json.encodeToString(GetConfigRsp.serializer(), GetConfigRsp(0, "", values))
        }
        "report" -> {
            val event = json.parseToJsonElement(plain).jsonObject
            val params = (event["params"] as? JsonObject)?.mapValues { it.value.jsonPrimitive.content } ?: mapOf()
            reports.add(Report(event.string("event"), params, query))
            "{}"
        }
        else -> throw IllegalArgumentException("unknown method $method")
    }

    private fun JsonObject.string(key: String) = this[key]?.jsonPrimitive?.content ?: ""

    /** Decrypts the envelope's value and drops the 8-byte timestamp in front of the text. */
    private fun open(key: String, envelope: JsonObject): String {
        val iv = Base64.getDecoder().decode(envelope.string("iv"))
        val zipped = cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(Base64.getDecoder().decode(envelope.string("value")))
        val plain = GZIPInputStream(zipped.inputStream()).use { it.readBytes() }
        return String(plain, 8, plain.size - 8, Charsets.UTF_8)
    }

    private fun seal(key: String, text: String): ApiRsp {
        val iv = ByteArray(16).also { SecureRandom().nextBytes(it) }
        val zipped = ByteArrayOutputStream().also { out -> GZIPOutputStream(out).use { it.write(text.toByteArray()) } }.toByteArray()
        val value = Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(zipped))
        val data = "{\"iv\":\"${Base64.getEncoder().encodeToString(iv)}\",\"value\":\"$value\"}"
        return ApiRsp(0, "", Base64.getEncoder().encodeToString(data.toByteArray()))
    }

    private fun cipher(mode: Int, key: String, iv: ByteArray) = Cipher.getInstance("AES/CBC/PKCS5Padding").apply {
        init(mode, SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(key.toByteArray()), "AES"), IvParameterSpec(iv))
    }

    private fun reply(exchange: HttpExchange, code: Int, text: String, type: String = "application/json") {
        val bytes = text.toByteArray()
        exchange.responseHeaders.set("Content-Type", "$type; charset=utf-8")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    companion object {
        /** The SDK's init key, which init_asdk is sealed with. */
        const val INIT_KEY = "asdk-init-key-1.0.4"

        /**
         * Runs the backend with the example's data until the process ends. Arguments: the app's
         * apkSign, then optionally the port.
         */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = BackendServer(args.getOrNull(1)?.toInt() ?: 0).apply { example(args.getOrElse(0) { "" }) }.start()
            println("ASDK stand-in backend: ${server.baseUrl} (set -Dasdk.server=${server.baseUrl})")
            Thread.currentThread().join()
        }
    }

    /** The example app's data: app id "example-app", the web channel and two products. */
    fun example(apkSign: String) = apply {
        val web = PayChannelInfo(1, "com.renrinex.android.asdk.channel.web.WebChannel", "Web", params = mapOf("useInnerBrowser" to "1"))
        apps["example-app"] = App("example-private-key", apkSign, listOf(web))
        products["coins_100"] = Product("coins_100", "100 Coins", "0.99", "$", "USD")
        products["coins_500"] = Product("coins_500", "500 Coins", "4.99", "$", "USD")
        config["ruPayWaitingDuration"] = "10000"
    }
}
