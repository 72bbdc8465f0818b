package app.channel

/**
 * Pairs an enabled flag with custom parameters, whose values may be null.
 */
class ParamsHolder(
    val enabled: Boolean,
    val customParams: Map<String, Any?>,
)
