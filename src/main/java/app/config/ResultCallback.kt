package app.config

/**
 * Result of a config fetch: the config map on success, an empty map on failure.
 */
fun interface ResultCallback {
    fun onResult(success: Boolean, config: Map<String, String>)
}
