// Stand-in for Huawei IAP's call status: code, message and the screen that resolves it.
package com.huawei.hms.iap

import android.app.Activity
import android.content.Intent

class Status(
    val statusCode: Int,
    val errorString: String?,
    private val resolution: Intent? = null
) {
    fun hasResolution() = resolution != null

    /** Opens the resolving screen; its answer comes back to [activity] under [requestCode]. */
    @Deprecated("The resolving screen answers through onActivityResult")
    fun startResolutionForResult(activity: Activity, requestCode: Int) {
        activity.startActivityForResult(resolution, requestCode)
    }
}
