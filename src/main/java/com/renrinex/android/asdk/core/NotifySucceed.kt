/*
 * Defers a success notification: run passes only the purchase's orderId, not the whole Purchase,
 * to onSucceed.
 */
package com.renrinex.android.asdk.core

import com.renrinex.android.asdk.base.PublicPurchaseListener
import com.renrinex.android.asdk.base.Purchase

class NotifySucceed(private val listener: PublicPurchaseListener, private val purchase: Purchase) {
    fun run() {
        listener.onSucceed(purchase.orderId)
    }
}
