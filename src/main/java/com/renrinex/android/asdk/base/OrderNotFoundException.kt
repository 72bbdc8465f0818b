package com.renrinex.android.asdk.base

/**
 * The order is unknown to the channel or the backend.
 */
class OrderNotFoundException(val orderId: String) : ASDKException("Order not found: $orderId")
