package com.renrinex.android.asdk.core

import com.renrinex.android.asdk.base.PublicPurchaseListener

import kotlin.jvm.internal.Ref

/**
 * Shares one error slot with its creator, so later writes change what is reported.
 */
class NotifyFailedWithErrorCoroutine(
    private val listener: PublicPurchaseListener,
    private val callbackError: Ref.ObjectRef<Throwable>
) {
    fun run() {
        // The error is read when the callback runs, not when it is created.
        listener.onFailed(callbackError.element)
    }
}
