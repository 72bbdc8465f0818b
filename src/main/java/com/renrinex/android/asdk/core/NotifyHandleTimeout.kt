/*
 * Reports a timeout by failing the listener with an OrderHandleTimeoutException that carries the
 * order id.
 */
package com.renrinex.android.asdk.core

import com.renrinex.android.asdk.base.OrderHandleTimeoutException
import com.renrinex.android.asdk.base.PublicPurchaseListener

internal suspend fun notifyHandleTimeout(
    listener: PublicPurchaseListener,
    orderId: String
) {
    listener.onFailed(OrderHandleTimeoutException(orderId))
}
