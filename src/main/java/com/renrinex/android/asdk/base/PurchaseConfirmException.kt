package com.renrinex.android.asdk.base

/**
 * A purchase could not be confirmed on its channel.
 */
class PurchaseConfirmException(message: String) : ASDKException(message)
