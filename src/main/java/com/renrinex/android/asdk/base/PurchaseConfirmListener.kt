package com.renrinex.android.asdk.base

/**
 * Result of confirming (consuming) a purchase on its channel.
 */
interface PurchaseConfirmListener : ASDKPublic {
    fun onSucceed(orderId: String)

    fun onFailed(throwable: Throwable)
}
