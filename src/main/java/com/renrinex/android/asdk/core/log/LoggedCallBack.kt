package com.renrinex.android.asdk.core.log

import com.renrinex.android.asdk.base.ASDKPublic

/**
 * The game's receiver of the SDK's log lines (set through SDKInitConfig.Builder.setLogCallback).
 * level is an android.util.Log priority (Log.DEBUG, Log.INFO, Log.WARN, Log.ERROR).
 */
fun interface LoggedCallBack : ASDKPublic {
    fun onLog(level: Int, tag: String, message: String)
}
