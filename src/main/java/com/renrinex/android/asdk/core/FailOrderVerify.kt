/*
 * Defers a failure report: run hands the listener an OrderVerifySubmitFailedException carrying the
 * order id, and nothing reaches the listener before run is called.
 */
package com.renrinex.android.asdk.core

import com.renrinex.android.asdk.base.OrderVerifySubmitFailedException
import com.renrinex.android.asdk.base.PublicPurchaseListener

class FailOrderVerify(private val listener: PublicPurchaseListener, private val orderId: String) {
    fun run() {
        listener.onFailed(OrderVerifySubmitFailedException(orderId))
    }
}
