package com.renrinex.android.asdk.base

/**
 * The product is unknown to the backend or the channel.
 */
class ProductNotFoundException(val productId: String) : ASDKException("Product not found: $productId")
