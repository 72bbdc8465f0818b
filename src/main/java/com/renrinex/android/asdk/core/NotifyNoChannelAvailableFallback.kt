/*
 * Does the same as notifyNoChannelAvailable: it fails the listener with the
 * NoAvailablePaymentChannelException value and takes no other step.
 */
package com.renrinex.android.asdk.core

import com.renrinex.android.asdk.base.NoAvailablePaymentChannelException
import com.renrinex.android.asdk.base.PublicPurchaseListener

internal suspend fun notifyNoChannelAvailableFallback(
    listener: PublicPurchaseListener
) {
    listener.onFailed(NoAvailablePaymentChannelException)
}
