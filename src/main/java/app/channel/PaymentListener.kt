package app.channel

import com.renrinex.android.asdk.base.Purchase

/**
 * What a channel reports a payment's outcome to: the paid purchase or the error.
 */
interface PaymentListener {
    fun onSuccess(purchase: Purchase)

    fun onFailed(error: Throwable)
}
