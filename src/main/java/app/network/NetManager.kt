/*
 * Posts encrypted SDK method calls over one shared OkHttp client. request builds the body once,
 * then send gets the host from HostManager, adds buildParams as query parameters and enqueues the
 * POST. An I/O failure or a 5xx answer goes to retry, which asks HostManager to switch host and
 * calls send again with the count raised. The caller's callback gets either the final response or
 * the final IOException, on an OkHttp thread.
 */
package app.network

import android.content.Context
import app.analytics.events.ReportContext
import app.asdk.util.DeviceInfo
import app.asdk.util.EncryptedRequestFactory
import app.asdk.util.NetworkUtils
import app.callback.ResponseCallback
import app.channel2.ChannelUtils
import app.tracking.ConfigMapHolder
import com.renrinex.android.asdk.core.log.LoggerFactory
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Sends the SDK's backend methods: the envelope of [EncryptedRequestFactory] posted to the
 * method's current host, common params in the query. A failed host (I/O error or HTTP 5xx) is
 * switched through [HostManager] and the request retried, up to [MAX_RETRY] times.
 */
object NetManager {
    private val logger = LoggerFactory.getLogger("NetManagerLog")
    /**
     * Counts retries, not sends: retryCount runs from 0 to 3, so one call is posted at most four
     * times before the caller sees the failure or the 5xx response.
     */
    private const val MAX_RETRY = 3

    private val client = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .build()

    /**
     * Used by send on each attempt; a null user agent is sent as an empty header value.
     */
    fun newRequestBuilder(url: String): Request.Builder = Request.Builder().url(url)
        .header("User-Agent", DeviceInfo.getUserAgent() ?: "")
        .header("X-Asdk-Version", ChannelUtils.getVersionName())
        .header("X-Asdk-Os", DeviceInfo.getOsBrand())

    /** The common params of every request: [ConfigMapHolder.configs] plus method, network and time. */
    fun buildParams(method: String): Map<String, String> = LinkedHashMap(ConfigMapHolder.configs).apply {
        put("method", method)
        put("network", NetworkUtils.getNetworkType(ReportContext.context).toString())
        // Seconds since the epoch, so 1700000123456 ms gives "1700000123".
        put("ts", (System.currentTimeMillis() / 1000).toString())
    }

    fun request(context: Context, method: String, data: String, callback: ResponseCallback) {
        // The body is built once and reused unchanged by every retry. A build error is wrapped in
        // an IOException so the caller only ever sees onFailure, and nothing is sent.
        val body = try {
            EncryptedRequestFactory.buildRequest(data, method).toString()
        } catch (e: Exception) {
            logger.error("method: $method, build request failed", e)
            callback.onFailure(IOException("build request failed: ${e.message}", e))
            return
        }
        send(method, body, callback, 0)
    }

    private fun send(method: String, body: String, callback: ResponseCallback, retryCount: Int) {
        // Read again on each attempt, so a retry goes to whichever host switchHost left for this
        // method.
        val host = HostManager.getHost(method, true)
        val url = "$host/$method".toHttpUrl().newBuilder().apply {
            buildParams(method).forEach { (k, v) -> addQueryParameter(k, v) }
        }.build()
        val request = newRequestBuilder(url.toString())
            .post(body.toRequestBody("application/json; charset=utf-8".toMediaType()))
            .build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                logger.warn("method: $method, host: $host, retry: $retryCount, failure: ${e.message}")
                if (retryCount < MAX_RETRY) retry(host, method, body, callback, retryCount) else callback.onFailure(e)
            }

            override fun onResponse(call: Call, response: Response) {
                if (response.code >= 500 && retryCount < MAX_RETRY) {
                    logger.warn("method: $method, host: $host, retry: $retryCount, http: ${response.code}")
                    // This 5xx response is closed here because it is not handed on; only a
                    // response passed to onResponse is left for the caller to close.
                    response.close()
                    retry(host, method, body, callback, retryCount)
                } else {
                    callback.onResponse(call, response)
                }
            }
        })
    }

    private fun retry(host: String, method: String, body: String, callback: ResponseCallback, retryCount: Int) {
        HostManager.switchHost(host, method, retryCount)
        send(method, body, callback, retryCount + 1)
    }
}
