/*
 * Supplies DeviceInfo through a suspending call, so callers need a coroutine.
 */
package ru.jalnotro.sdk.analytics

import ru.jalnotro.sdk.model.DeviceInfo

internal interface DeviceInfoManager {
    suspend fun getDeviceInfo(): DeviceInfo
}
