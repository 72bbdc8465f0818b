package com.renrinex.android.asdk.base

/**
 * The backend refused the purchase of the order.
 */
class OrderVerifyFailedException(val orderId: String) : ASDKException("Order verify failed: $orderId")
