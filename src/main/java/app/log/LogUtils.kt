/*
 * Sends tagged messages to one shared logger, at error or debug level, in a fixed tag and msg
 * format.
 */
package app.log

import com.renrinex.android.asdk.core.log.LoggerFactory

object LogUtils {
    val logger = LoggerFactory.getLogger("LogUtil")

    @JvmStatic
    fun logError(msg: String) {
        logger.error("tag:{k}, msg:{$msg}")
    }

    @JvmStatic
    fun logDebug(cusTag: String, msg: String) {
        logger.debug("tag:{$cusTag}, msg:{$msg}")
    }
}
