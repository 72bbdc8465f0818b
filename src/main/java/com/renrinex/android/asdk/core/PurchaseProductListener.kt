/*
 * Decorates a purchase listener so that each outcome also updates shared ASDKManager state. A
 * failure may show a dialog about RuStore not being installed, and is reported with its channel
 * and product. A success is reported by its order id. Both outcomes then re-check the selected
 * channel's item for purchases that need recovery, and reset pendingOrderId.
 */
package com.renrinex.android.asdk.core

import android.content.Context

import com.renrinex.android.asdk.base.PaymentChannelInternalError
import com.renrinex.android.asdk.base.PublicPurchaseListener

import ru.rustore.sdk.core.exception.RuStoreNotInstalledException

/**
 * Wraps the caller's listener; both outcomes log, close the dialog activity that hosted the
 * payment and clear the purchasing flag.
 */
class PurchaseProductListener(
    private val listener: PublicPurchaseListener,
    private val productId: String,
    private val context: Context,
    private val channelId: String,
) : PublicPurchaseListener {

    override fun onFailed(error: Throwable) {
        // Only a channel internal error whose cause is RuStoreNotInstalledException shows the
        // install dialog; any other error goes straight to the caller.
        if (error is PaymentChannelInternalError && error.cause is RuStoreNotInstalledException) {
            ASDKManager.showRuStoreNotInstalledDialog(context)
        }
        // The caller hears of the outcome before logging, closing and cleanup, so at that moment
        // ASDKManager.purchasing is still true.
        listener.onFailed(error)

        ASDKManager.logger.info("purchase error ${error::class.java.name} ${error.message}.")

        DialogActivity.launcher.close()

        ASDKManager.reportFailure(channelId, productId, error)

        synchronized(this) {
            ASDKManager.purchasing = false
        }

        // If no channel is selected, or no item matches its id, the recovery check is skipped.
        ASDKManager.getCurrentState().selectedChannel?.let { channel ->
            ASDKManager.getCurrentState().getItemById(channel.id)?.checkPurchasesNeedRecover()
        }
        ASDKManager.pendingOrderId = ""
    }

    override fun onSucceed(orderId: String) {
        listener.onSucceed(orderId)

        ASDKManager.reportSuccess(orderId, productId, listOf())

        ASDKManager.logger.info("purchase success $orderId.")
        DialogActivity.launcher.close()

        synchronized(this) {
            ASDKManager.purchasing = false
        }

        ASDKManager.getCurrentState().selectedChannel?.let { channel ->
            ASDKManager.getCurrentState().getItemById(channel.id)?.checkPurchasesNeedRecover()
        }

        ASDKManager.pendingOrderId = ""
    }
}
