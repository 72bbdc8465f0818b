package com.renrinex.android.asdk.base

/**
 * The purchase of the order was not handled in time.
 */
class OrderHandleTimeoutException(val orderId: String) : ASDKException("Order handle timeout: $orderId")
