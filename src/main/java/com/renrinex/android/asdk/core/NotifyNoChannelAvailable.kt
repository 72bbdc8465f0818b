/*
 * Fails the listener with the NoAvailablePaymentChannelException value, which is referenced rather
 * than built, so no order detail is passed.
 */
package com.renrinex.android.asdk.core

import com.renrinex.android.asdk.base.NoAvailablePaymentChannelException
import com.renrinex.android.asdk.base.PublicPurchaseListener

internal suspend fun notifyNoChannelAvailable(
    listener: PublicPurchaseListener
) {
    listener.onFailed(NoAvailablePaymentChannelException)
}
