/*
 * Fetches products for the given ids and retries SDK initialisation first when it hasn't
 * succeeded. After a successful retry the product query runs on an IO coroutine. After a failed
 * retry the listener is failed on the main dispatcher.
 */
package com.renrinex.android.asdk.core

import com.renrinex.android.asdk.base.ValueGetListener
import com.renrinex.android.asdk.core.net.entity.Product
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal suspend inline fun getProductsWithInitRetry(
    ids: List<String>,
    listener: ValueGetListener<List<Product>>
) {
    if (ASDKManager.initSuccess) {
        ASDKManager.getProductsAfterInitSuccess(ids, listener)
    } else {
        ASDKManager.logger.info("getProducts init error: ${ASDKManager.initError?.message}, need retry init.")
        ASDKManager.retryInit { result ->
            ASDKManager.logger.info("getProducts init retry result: $result")
            if (result) {
                // Each branch launches into a new scope that isn't tied to this function, so the
                // query or the failure report is not awaited here.
                CoroutineScope(Dispatchers.IO).launch {
                    ProductQueryCoroutine(ids, listener)
                }
            } else {
                CoroutineScope(Dispatchers.Main).launch {
                    NotInitFailureCoroutine(listener)
                }
            }
        }
    }
}
