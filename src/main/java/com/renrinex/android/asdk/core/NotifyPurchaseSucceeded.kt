/*
 * Reports success to the listener. Only the order id is passed on, not the rest of the Purchase.
 */
package com.renrinex.android.asdk.core

import com.renrinex.android.asdk.base.PublicPurchaseListener
import com.renrinex.android.asdk.base.Purchase

internal suspend fun notifyPurchaseSucceeded(
    listener: PublicPurchaseListener,
    purchase: Purchase
) {
    listener.onSucceed(purchase.orderId)
}
