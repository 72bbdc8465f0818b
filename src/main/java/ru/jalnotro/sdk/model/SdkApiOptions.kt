/*
 * Options for init, made only through Builder: logs default off, analytics on, applicationId
 * required.
 */
package ru.jalnotro.sdk.model

class SdkApiOptions private constructor(
    val applicationId: String,
    val logsEnabled: Boolean,
    val analyticsEnabled: Boolean,
) {
    class Builder(private val applicationId: String) {
        private var logsEnabled = false
        private var analyticsEnabled = true

        fun setLogsUsing(enabled: Boolean) = apply { logsEnabled = enabled }

        fun setAnalyticsEnable(enabled: Boolean) = apply { analyticsEnabled = enabled }

        fun build() = SdkApiOptions(applicationId, logsEnabled, analyticsEnabled)
    }
}
