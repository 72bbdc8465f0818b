package com.renrinex.android.asdk.base

/**
 * The channel failed for a reason of its own, kept as the cause.
 */
class PaymentChannelInternalError(
    val channelId: Long,
    cause: Throwable?
) : ASDKException("Payment channel $channelId internal error", cause)
