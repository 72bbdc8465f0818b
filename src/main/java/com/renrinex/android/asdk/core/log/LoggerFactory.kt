package com.renrinex.android.asdk.core.log

import app.log.Logger

/**
 * Hands out named loggers; every logger writes to logcat and to the game's callback, if any.
 */
object LoggerFactory {
    /** Set from SDKInitConfig at init. */
    @Volatile
    var logCallback: LoggedCallBack? = null

    @JvmStatic
    fun getLogger(name: String): Logger = Logger(name)
}
