package analytics.events

import app.network.AppLifecycle
import app.tracking.ConfigMapHolder

/** In AppLifecycle's in-list: the app came back from the background. */
class TurnForegroundListener : AppLifecycle.StateListener {
	override fun onStateChanged() = ConfigMapHolder.report("turn_foreground", mapOf())
}

/** In AppLifecycle's out-list: the app left the foreground. */
class TurnBackgroundListener : AppLifecycle.StateListener {
	override fun onStateChanged() = ConfigMapHolder.report("turn_background", mapOf())
}
