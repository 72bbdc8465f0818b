/*
 * Reloads every stored purchase with status 1 and passes each one back through
 * ASDKManager.processPurchase, tagged as a Retry and given its own new ResubmitCallback.
 */
package com.renrinex.android.asdk.core

import app.purchase.PurchaseStore
import app.asdk.util.LoadStatus as PurchaseSource

suspend fun resubmitNeedVerifyPurchases() {
    ASDKManager.logger.info("resubmitNeedVerifyPurchases")

    val database = PurchaseStore.database
    // Throws IllegalArgumentException if PurchaseStore has no database yet.
    require(database != null)

    // Status 1 marks purchases that still need verification.
    database.purchaseDao().listPurchasesWithStatus(1)
        .map { it.toPurchase() }
        .forEach {
            ASDKManager.processPurchase(
                it,
                PurchaseSource.Retry,
                ResubmitCallback(),
                false,
            )
        }
}
