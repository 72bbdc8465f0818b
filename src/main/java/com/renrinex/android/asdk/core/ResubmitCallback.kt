package com.renrinex.android.asdk.core

import com.renrinex.android.asdk.base.PublicPurchaseListener

/**
 * Listener of a purchase resubmitted for verification at init: no game waits for it, so the
 * outcome is only logged.
 */
internal class ResubmitCallback : PublicPurchaseListener {
    override fun onFailed(error: Throwable) {
        ASDKManager.logger.warn("resubmit purchase failed: ${error::class.java.name} ${error.message}")
    }

    override fun onSucceed(orderId: String) {
        ASDKManager.logger.info("resubmit purchase $orderId success.")
    }
}
