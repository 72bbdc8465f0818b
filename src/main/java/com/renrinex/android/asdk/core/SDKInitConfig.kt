/*
 * Holds immutable init settings. The constructor is private, so they can only be made through
 * Builder. Builder takes the required appId up front and defaults logCallback to null and debug to
 * false. Each setter returns the builder, so calls can be chained before build().
 */
package com.renrinex.android.asdk.core

import com.renrinex.android.asdk.base.ASDKPublic
import com.renrinex.android.asdk.core.log.LoggedCallBack

/**
 * SDK初始化信息配置：初始化SDK时需要传入
 */
class SDKInitConfig private constructor(
    val appId:String,
    val logCallback: LoggedCallBack?,
    val isDebug:Boolean
): ASDKPublic {

    @Suppress("MemberVisibilityCanBePrivate")
    class Builder(private val appId:String):ASDKPublic {
        private var logCallback: LoggedCallBack?=null

        private var debug = false


        fun setLogCallback(logCallback: LoggedCallBack?): Builder {
            this.logCallback = logCallback
            return this
        }

        fun setDebug(debug: Boolean): Builder {
            this.debug = debug
            return this
        }

        fun build(): SDKInitConfig {
            return SDKInitConfig(appId,
                logCallback,
               debug)
        }
    }
}
