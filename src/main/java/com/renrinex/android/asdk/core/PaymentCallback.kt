/*
 * Carries a payment channel's result back to a suspended purchase flow. Success resumes the
 * continuation with the Purchase, and failure resumes it with null. Both paths log and record
 * payment analytics using the holder's currently selected channel id. Failure also reports the
 * error to the public listener.
 */
package com.renrinex.android.asdk.core

import com.renrinex.android.asdk.base.PublicPurchaseListener
import com.renrinex.android.asdk.base.Purchase
import analytics.events.Analytics
import app.channel.PaymentListener
import app.handler.HandlerManager
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class PaymentCallback(
    private val channelId: Long?,
    private val productId: String,
    private val userId: String,
    private val continuation: CancellableContinuation<Purchase?>,
    private val listener: PublicPurchaseListener,
) : PaymentListener {
    override fun onSuccess(purchase: Purchase) {
        ASDKManager.logger.info(
            "channel ${channelId} pay success, ${purchase.orderId}"
        )
        // The logs use the channelId field, but analytics reads the channel id from the holder at
        // call time.
        Analytics.instance.logPaymentResult(productId, userId, ASDKManager.payChannelHolder.getSelectedChannelId(), null)
        continuation.resume(purchase)
    }

    override fun onFailed(error: Throwable) {
        ASDKManager.logger.warn(
            "channel $channelId pay fail:${error::class.java.name}, msg: ${error.message}."
        )
        // The post is asynchronous, so the continuation below can resume before the listener's
        // onFailed runs on the main handler.
        HandlerManager.getMainHandler().post {
            listener.onFailed(error)
        }
        Analytics.instance.logPaymentResult(productId, userId, ASDKManager.payChannelHolder.getSelectedChannelId(), error)

        continuation.resume(null)
    }
}
