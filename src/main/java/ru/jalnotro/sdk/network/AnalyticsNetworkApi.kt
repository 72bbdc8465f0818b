/*
 * Turns one analytics event into a flat JSON body with snake_case keys and posts it to EVENTS_URL,
 * passed through UrlUtils.redirect first. It switches to the IO dispatcher, so a caller on the
 * main thread does not block. A non-2xx status reaches the caller as an IOException.
 */
package ru.jalnotro.sdk.network

import app.util.UrlUtils
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import ru.jalnotro.sdk.model.SelfMadeAnalyticsEvent

/**
 * Posts analytics events to the store's analytics API as JSON.
 */
internal class AnalyticsNetworkApi {

    suspend fun sendEvent(event: SelfMadeAnalyticsEvent) = withContext(Dispatchers.IO) {
        // The timestamp goes out as epoch milliseconds, and params become a nested JSON object.
        val body = JSONObject()
            .put("event_name", event.eventName)
            .put("timestamp", event.timestamp.timeInMillis)
            .put("sdk_version", event.sdkVersion)
            .put("app_package", event.appPackage)
            .put("user_id", event.userId)
            .put("device_id", event.deviceId)
            .put("aaid", event.aaid)
            .put("sdk_int", event.sdkInt)
            .put("params", JSONObject(event.params))
            .toString()
        val connection = URL(UrlUtils.redirect(EVENTS_URL)).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
            // use closes the output stream after the body is written and before the status is
            // read.
            connection.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
            // Reading responseCode waits for the answer: 204 passes, while 404 or 500 throw.
            val code = connection.responseCode
            if (code !in 200..299) throw IOException("Analytics API answered $code")
        } finally {
            // Runs on success and on a throw alike, so the connection is always released.
            connection.disconnect()
        }
    }

    companion object {
        const val EVENTS_URL = "https://api.jalnotro.ru/api/public/v1/analytics/events"
    }
}
