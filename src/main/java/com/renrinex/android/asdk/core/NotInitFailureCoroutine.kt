/*
 * Reports a product query as failed with ASDKNotInitializedException, using the recorded init
 * error's message or an empty one.
 */
package com.renrinex.android.asdk.core

import com.renrinex.android.asdk.base.ASDKNotInitializedException
import com.renrinex.android.asdk.base.ValueGetListener
import com.renrinex.android.asdk.core.net.entity.Product

internal suspend fun NotInitFailureCoroutine(
    listener: ValueGetListener<List<Product>>
) {
    val msg = (ASDKManager.initError?.message ?: "")
    listener.onFailed(ASDKNotInitializedException(msg))
}
