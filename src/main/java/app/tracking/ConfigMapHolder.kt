/*
 * Builds report events as JSON and sends them through NetManager with method "report". Each report
 * call posts a block to the beacon report handler. The block appends the event to pending and,
 * once ASDKManager.privateKey is set, sends every queued event in arrival order and empties the
 * queue. NetManager.buildParams also reads configs for the query of every request.
 */
package app.tracking

import android.os.Build
import app.analytics.events.ReportContext
import app.asdk.util.DeviceIdHolder
import app.asdk.util.DeviceInfo
import app.asdk.util.SpUtils
import app.callback.ResponseCallback
import app.channel2.ChannelUtils
import app.handler.HandlerManager
import app.network.NetManager
import com.renrinex.android.asdk.core.ASDKManager
import com.renrinex.android.asdk.core.log.LoggerFactory
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject
import okhttp3.Call
import okhttp3.Response
import java.io.IOException
import java.util.UUID

/**
 * Holds the common params of reports ([configs]) and sends events to the report endpoint. Events
 * wait in order until init has given the private key, then go out one request each.
 */
object ConfigMapHolder {
    private val logger = LoggerFactory.getLogger("ConfigMapHolderLog")
    /**
     * JSON bodies waiting for the private key; they are touched only inside the posted blocks.
     */
    private val pending = ArrayList<String>()

    /** Common params: app, SDK, device and APK channel. */
    val configs: Map<String, String>
        get() {
            val context = ReportContext.context
            return linkedMapOf(
                "app_id" to ASDKManager.getAppId(),
                "package_name" to context.packageName,
                "sdk_version" to ChannelUtils.getVersionName(),
                "apk_channel" to ChannelUtils.getChannel(),
                "os" to DeviceInfo.getOsBrand(),
                "os_version" to Build.VERSION.SDK_INT.toString(),
                "model" to (Build.MODEL ?: ""),
                "abi" to DeviceInfo.getSupportedAbis().joinToString(","),
                "device_id" to (DeviceIdHolder.getAndroidId(context) ?: ""),
                "install_id" to SpUtils.getString(context, "install_id").ifEmpty {
                    // Created and saved on the first read that finds no stored install_id, so
                    // later reads return the same value.
                    UUID.randomUUID().toString().also { SpUtils.putString(context, "install_id", it) }
                },
            )
        }

    /** Reports the event with its string params. */
    fun put(event: String, params: Map<String, String>) = report(event, params)

    fun reportEvent(event: String, params: Map<String, Any>) = report(event, params)

    fun report(event: String, params: Map<String, Any>) {
        val body = buildJsonObject {
            put("event", event)
            put("time", System.currentTimeMillis())
            // Every value is sent as its toString text, so 5L becomes "5" and a nested map becomes
            // its map text.
            putJsonObject("params") { params.forEach { (k, v) -> put(k, v.toString()) } }
        }.toString()
        HandlerManager.createHandler(HandlerManager.HandlerType.BeaconReportHandler)?.post {
            pending.add(body)
            val key: String? = ASDKManager.privateKey
            // Without a key, the event stays queued until a later report call runs after the key
            // is set. For example, two events before the key and then one after it send three
            // requests, in order.
            if (key.isNullOrEmpty()) return@post
            pending.forEach { NetManager.request(ReportContext.context, "report", it, ReportCallback) }
            pending.clear()
        }
    }

    private object ReportCallback : ResponseCallback {
        override fun onFailure(e: IOException) {
            logger.warn("report failed: ${e.message}")
        }

        override fun onResponse(call: Call, response: Response) {
            // use closes the response after the code is logged. A failed report is only logged and
            // is not queued again.
            response.use { logger.debug("report: ${it.code}") }
        }
    }
}
