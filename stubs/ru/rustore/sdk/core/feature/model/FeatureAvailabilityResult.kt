// Stand-in for the RuStore SDK core's FeatureAvailabilityResult (ru.rustore.sdk.core.feature.model).
package ru.rustore.sdk.core.feature.model

sealed class FeatureAvailabilityResult {
    object Available : FeatureAvailabilityResult()
    class Unavailable(val cause: Throwable) : FeatureAvailabilityResult()
}
