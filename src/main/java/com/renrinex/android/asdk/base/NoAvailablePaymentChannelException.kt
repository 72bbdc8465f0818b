package com.renrinex.android.asdk.base

/**
 * No pay channel could be used for the purchase; one shared instance.
 */
object NoAvailablePaymentChannelException : ASDKException("No available payment channel")
