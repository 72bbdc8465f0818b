package com.renrinex.android.asdk.core

import api.request.SdkApiClient2

/**
 * Builds a new client on each call, bound to ASDKManager.app.
 */
object AppComponentFactory : () -> SdkApiClient2 {
    override fun invoke(): SdkApiClient2 {
        return SdkApiClient2(ASDKManager.app)
    }
}
