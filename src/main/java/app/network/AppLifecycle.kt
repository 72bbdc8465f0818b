/*
 * Tracks whether the app is in the foreground by counting activities that are started but not yet
 * stopped, once register has hooked the callbacks into the Application. When the count goes from 0
 * to 1, the app is marked as in and every listener in foregroundListeners runs. When it goes back
 * to 0, the app is marked as out and backgroundListeners run. Callers add listeners through
 * inListeners and outListeners, which hand out the live lists.
 */
package app.network

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.renrinex.android.asdk.core.log.LoggerFactory

object AppLifecycle {
    internal val logger = LoggerFactory.getLogger("ASDKAppLifecycleManagerLog")

    private var activityCount = 0

    private val backgroundListeners: MutableList<StateListener> = ArrayList()
    private val foregroundListeners: MutableList<StateListener> = ArrayList()
    val inListeners get() = foregroundListeners
    val outListeners get() = backgroundListeners

    /**
     * Starts false, so isBackground reads true until the first activity starts.
     */
    private var isForeground = false

    private val lifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

        }

        override fun onActivityStarted(activity: Activity) {
            // Checked before the increment, so only the first start after an empty count notifies.
            if (activityCount == 0) {
                isForeground = true
                logger.debug("setAppIn, IsBackground: {}", this@AppLifecycle.isBackground)
                if (foregroundListeners.isNotEmpty()) {
                    logger.debug("enter foreground")
                    for (listener in foregroundListeners) {
                        listener.onStateChanged()
                    }
                }
            }
            activityCount++
        }

        override fun onActivityResumed(activity: Activity) {

        }

        override fun onActivityPaused(activity: Activity) {

        }

        override fun onActivityStopped(activity: Activity) {
            // Decremented first, so the listeners fire when the last started activity stops.
            activityCount--
            if (activityCount == 0) {
                isForeground = false
                logger.debug("setAppOut, IsBackground: {}", this@AppLifecycle.isBackground)
                if (backgroundListeners.isNotEmpty()) {
                    logger.debug("enter background")
                    for (listener in backgroundListeners) {
                        listener.onStateChanged()
                    }
                }
            }
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

        }

        override fun onActivityDestroyed(activity: Activity) {

        }
    }

    fun register(application: Application) {
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    val isBackground: Boolean
        get() = !isForeground

    interface StateListener {
        fun onStateChanged()
    }
}
