/*
 * Contract for an analytics backend that sends each event with device info and a nullable user.
 */
package ru.jalnotro.sdk.analytics

import ru.jalnotro.sdk.model.BazarUser
import ru.jalnotro.sdk.model.DeviceInfo

internal interface AnalyticsSystem {
    fun initialize()

    fun send(event: RawAnalyticsEvent, user: BazarUser?, deviceInfo: DeviceInfo)
}
