package com.renrinex.android.asdk.core

import com.renrinex.android.asdk.base.Purchase

import util.PurchaseSource

/**
 * Same submit path as SubmitNormalPurchase, but tagged PurchaseSource.Retry.
 */
class RetryPurchase(private val purchase: Purchase) {

    suspend fun run() {
        ASDKManager.submitPurchase(purchase, PurchaseSource.Retry)
    }
}
