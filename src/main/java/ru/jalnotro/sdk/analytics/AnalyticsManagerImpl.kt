/*
 * Fans analytics out to the configured analytics systems: initialize forwards to each one, and
 * record logs the event, then fetches the selected user and device info off the caller's thread
 * and passes all three to each system's send.
 */
package ru.jalnotro.sdk.analytics

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import ru.jalnotro.sdk.authorization.AuthorizationManager
import ru.jalnotro.sdk.log.LogsManager

internal class AnalyticsManagerImpl(
    private val deviceInfoManager: DeviceInfoManager,
    private val authorizationManager: AuthorizationManager,
    private val analyticsSystems: List<AnalyticsSystem>,
    private val logsManager: LogsManager,
    private val loggingCoroutineExceptionHandler: CoroutineExceptionHandler
) : AnalyticsManager {

    override fun initialize() {
        analyticsSystems.forEach {
            it.initialize()
        }
    }

    override fun record(event: RawAnalyticsEvent) {
        logsManager.d("Record event: $event")
        // Detached GlobalScope coroutine, so record returns immediately and failures reach the
        // logging handler rather than the caller.
        GlobalScope.launch(loggingCoroutineExceptionHandler) {
            val user = authorizationManager.getSelectedUser()
            val deviceInfo = deviceInfoManager.getDeviceInfo()
            analyticsSystems.forEach {
                it.send(event, user, deviceInfo)
            }
        }
    }
}
