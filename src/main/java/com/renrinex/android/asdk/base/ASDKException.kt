package com.renrinex.android.asdk.base

/**
 * Base of every error the SDK hands to a game's listeners.
 */
open class ASDKException @JvmOverloads constructor(
    message: String? = null,
    cause: Throwable? = null
) : Exception(message, cause), ASDKPublic
