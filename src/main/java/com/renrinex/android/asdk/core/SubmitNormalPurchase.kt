/*
 * Submits a purchase through ASDKManager.submitPurchase tagged as Normal, unlike RetryPurchase's
 * Retry; run suspends until the submission returns.
 */
package com.renrinex.android.asdk.core

import com.renrinex.android.asdk.base.Purchase

import app.asdk.util.LoadStatus as PurchaseSource

class SubmitNormalPurchase(private val purchase: Purchase) {
    suspend fun run() {
        ASDKManager.submitPurchase(purchase, PurchaseSource.Normal)
    }
}
