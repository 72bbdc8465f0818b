/*
 * Holds a listener and an error fixed at construction; run forwards that error to onFailed.
 */
package com.renrinex.android.asdk.core

import com.renrinex.android.asdk.base.PublicPurchaseListener

class NotifyFailedCoroutine(
    private val listener: PublicPurchaseListener,
    private val e: Throwable
) {
    fun run() {
        listener.onFailed(e)
    }
}
