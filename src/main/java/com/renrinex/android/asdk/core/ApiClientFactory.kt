/*
 * Builds a new AsdkApiClient from ASDKManager.app each time it is invoked.
 */
package com.renrinex.android.asdk.core

import api.request.AsdkApiClient

object ApiClientFactory : () -> AsdkApiClient {
    override fun invoke(): AsdkApiClient {
        return AsdkApiClient(ASDKManager.app)
    }
}
