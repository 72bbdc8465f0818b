/*
 * Suspending wrapper that passes the product ids and listener straight to
 * ASDKManager.getProductsAfterInitSuccess.
 */
package com.renrinex.android.asdk.core

import com.renrinex.android.asdk.base.ValueGetListener
import com.renrinex.android.asdk.core.net.entity.Product

internal suspend fun ProductQueryCoroutine(
    productIds:List<String>,
    listener: ValueGetListener<List<Product>>
) {
    ASDKManager.getProductsAfterInitSuccess(productIds,listener)
}
