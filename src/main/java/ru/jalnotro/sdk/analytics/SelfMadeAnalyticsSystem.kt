/*
 * Turns a raw analytics event plus user and device info into a SelfMadeAnalyticsEvent and posts it
 * through the analytics network API on a background coroutine; initialize needs no setup and does
 * nothing.
 */
package ru.jalnotro.sdk.analytics

import android.os.Build
import java.util.Calendar
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import ru.jalnotro.sdk.log.LogsManager
import ru.jalnotro.sdk.model.BazarUser
import ru.jalnotro.sdk.model.DeviceInfo
import ru.jalnotro.sdk.model.SelfMadeAnalyticsEvent
import ru.jalnotro.sdk.network.AnalyticsNetworkApi

internal class SelfMadeAnalyticsSystem(
    private val sdkVersion: String,
    private val packageName: String,
    private val analyticsNetworkApi: AnalyticsNetworkApi,
    private val logsManager: LogsManager,
    private val loggingCoroutineExceptionHandler: CoroutineExceptionHandler
) : AnalyticsSystem {

    override fun initialize() {
        // NOP
    }

    override fun send(event: RawAnalyticsEvent, user: BazarUser?, deviceInfo: DeviceInfo) {
        // Adding a pair to a map keeps the right-hand value on a key clash, so product_amount and
        // operation_code are always "1" even if the event already set them.
        val params = event.params +
            ("product_amount" to "1") +
            ("operation_code" to "1")
        send(
            SelfMadeAnalyticsEvent(
                eventName = event.eventLabel,
                timestamp = Calendar.getInstance(),
                sdkVersion = sdkVersion,
                appPackage = packageName,
                userId = user?.id ?: "",
                deviceId = deviceInfo.deviceId,
                aaid = deviceInfo.advertisingId,
                sdkInt = Build.VERSION.SDK_INT,
                params = params
            )
        )
    }

    private fun send(event: SelfMadeAnalyticsEvent) {
        logsManager.d("SelfMadeAnalyticsEvent $event")
        GlobalScope.launch(loggingCoroutineExceptionHandler) {
            analyticsNetworkApi.sendEvent(event)
        }
    }
}
