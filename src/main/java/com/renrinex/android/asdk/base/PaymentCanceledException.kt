package com.renrinex.android.asdk.base

/**
 * The user cancelled the payment of the order (on the channel or on the channel select screen).
 */
class PaymentCanceledException @JvmOverloads constructor(
    val orderId: String,
    cause: Throwable? = null
) : ASDKException("Payment canceled: $orderId", cause)
