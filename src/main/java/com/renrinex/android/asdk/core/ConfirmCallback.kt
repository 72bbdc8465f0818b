/*
 * Turns the SDK's purchase-confirmation result into one resume of the waiting coroutine. A failure
 * logs and records analytics with the error. A success first marks the purchase confirmed in
 * PurchaseStore on an IO coroutine, then records error-free analytics.
 */
package com.renrinex.android.asdk.core

import com.renrinex.android.asdk.base.Purchase
import com.renrinex.android.asdk.base.PurchaseConfirmListener
import analytics.events.Analytics
import app.asdk.util.LoadStatus
import app.purchase.PurchaseStore
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.resume

internal class ConfirmCallback(
    private val purchase: Purchase,
    private val source: LoadStatus,
    private val continuation: CancellableContinuation<Unit>
) : PurchaseConfirmListener {

    override fun onFailed(throwable: Throwable) {
        ASDKManager.logError("${source.name} sdk confirm purchase: ${purchase.orderId} failed", throwable)
        Analytics.instance.logConfirmPurchase(purchase, source, throwable)
        // The failure is only logged; the caller still resumes normally.
        continuation.resume(Unit)
    }

    override fun onSucceed(orderId: String) {
        // The resume is in invokeOnCompletion rather than inside the launch. This keeps the caller
        // suspended until the store write and logging finish, and still resumes it if that
        // coroutine is cancelled.
        CoroutineScope(Dispatchers.IO).launch {
            // A store failure is only logged, so it doesn't block the success analytics or the
            // resume.
            runCatching {
                PurchaseStore.confirmPurchase(purchase)
            }.onFailure { cause ->
                ASDKManager.logError("${source.name} markPurchaseAsSDKConfirmed, failed", cause)
            }

            Analytics.instance.logConfirmPurchase(purchase, source, null)
            ASDKManager.logger.info("${source.name} sdk confirmed purchase: $orderId success.")
        }.invokeOnCompletion {
            continuation.resume(Unit)
        }
    }
}
