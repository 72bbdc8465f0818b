/*
 * Pairs a device identifier with an advertising identifier, both non-null strings.
 */
package ru.jalnotro.sdk.model

internal data class DeviceInfo(val deviceId: String, val advertisingId: String)
