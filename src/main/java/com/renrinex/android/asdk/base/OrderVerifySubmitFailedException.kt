package com.renrinex.android.asdk.base

/**
 * The purchase of the order could not be sent to the backend for verification.
 */
class OrderVerifySubmitFailedException(val orderId: String) : ASDKException("Order verify submit failed: $orderId")
