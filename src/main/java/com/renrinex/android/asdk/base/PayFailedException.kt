package com.renrinex.android.asdk.base

/**
 * The payment of the order failed.
 */
class PayFailedException(val orderId: String) : ASDKException("Pay failed: $orderId")
