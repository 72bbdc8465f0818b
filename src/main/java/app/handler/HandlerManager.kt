/*
 * Hands out Handlers backed by dedicated background threads, one per HandlerType, plus a shared
 * main-thread Handler. createHandler stores each background Handler in handlerMap, so later
 * requests for that type reuse it; getJniReportHandler and getMainHandler build theirs on first
 * call.
 */
package app.handler

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import app.log.LogUtils
import java.util.Collections
import java.util.HashMap

object HandlerManager {

    private var defaultHandler: Handler? = null

    enum class HandlerType {
        BeaconReportHandler,
        DefaultReportHandler,
        JniReportHandler,
        LogWriteDBHandler
    }

    private val handlerMap: MutableMap<HandlerType, Handler> =
        Collections.synchronizedMap(HashMap())
    private var beaconHandler: Handler? = null
    private var logWriteDBHandler: Handler? = null

    private var jniHandler: Handler? = null

    @Volatile
    private var mainHandler: Handler? = null
    private val lock = Any()

    @JvmStatic
    fun createHandler(handlerType: HandlerType): Handler? {
        // A stored handler is returned without starting another thread.
        if (handlerMap.containsKey(handlerType)) {
            return handlerMap[handlerType]
        }
        var handler: Handler? = null
        try {
            val handlerThread = HandlerThread(handlerType.name)
            handlerThread.start()
            // getLooper waits until the new thread has prepared its looper; null means the thread
            // ended first, so it is quit and null is returned.
            val looper = handlerThread.looper
            if (looper != null) {
                handler = Handler(looper)
                handlerMap[handlerType] = handler
            } else {
                handlerThread.quit()
            }
        } catch (th: StackOverflowError) {
            // Only StackOverflowError is caught here; other errors propagate.
            LogUtils.logger.warn(th.message, th)
        }
        return handler
    }

    @JvmStatic
    @Synchronized
    fun getJniReportHandler(): Handler {
        if (jniHandler == null) {
            jniHandler = createHandler(HandlerType.JniReportHandler)
        }
        // If createHandler returned null this throws NullPointerException, and the next call tries
        // again.
        return jniHandler!!
    }

    @JvmStatic
    fun getMainHandler(): Handler {
        // Double-checked against the volatile field, so the lock is taken only until the handler
        // exists.
        if (mainHandler == null) {
            synchronized(lock) {
                if (mainHandler == null) {
                    mainHandler = Handler(Looper.getMainLooper())
                }
            }
        }
        return mainHandler!!
    }
}
