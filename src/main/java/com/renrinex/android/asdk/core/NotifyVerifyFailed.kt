/*
 * Fails the listener with an OrderVerifyFailedException built from the given order id.
 */
package com.renrinex.android.asdk.core

import com.renrinex.android.asdk.base.OrderVerifyFailedException
import com.renrinex.android.asdk.base.PublicPurchaseListener

internal suspend fun notifyVerifyFailed(
    listener: PublicPurchaseListener,
    orderId: String
) {
    listener.onFailed(OrderVerifyFailedException(orderId))
}
