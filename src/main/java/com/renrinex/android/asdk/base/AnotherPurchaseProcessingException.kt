package com.renrinex.android.asdk.base

/**
 * A pay call arrived while the channel still handles an earlier payment.
 */
class AnotherPurchaseProcessingException : ASDKException("Another purchase is processing")
