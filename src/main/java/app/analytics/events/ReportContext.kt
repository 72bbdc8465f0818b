package app.analytics.events

import android.content.Context
import com.renrinex.android.asdk.core.ASDKManager

/**
 * The context reporting works in: the host application given to the SDK.
 */
object ReportContext {
    val context: Context
        get() = ASDKManager.app
}
