/*
 * Resubmits a purchase through ASDKManager.submitPurchase tagged as Retry; run suspends, so it
 * must be called from a coroutine.
 */
package com.renrinex.android.asdk.core

import com.renrinex.android.asdk.base.Purchase

import app.asdk.util.LoadStatus as PurchaseSource

class RetryPurchase(private val purchase: Purchase) {

    suspend fun run() {
        ASDKManager.submitPurchase(purchase, PurchaseSource.Retry)
    }
}
