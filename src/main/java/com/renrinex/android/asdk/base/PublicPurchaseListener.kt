package com.renrinex.android.asdk.base

/**
 * Result of a purchase: the order id, or the reason it failed.
 */
interface PublicPurchaseListener : ASDKPublic {
    fun onSucceed(orderId: String)

    fun onFailed(error: Throwable)
}
