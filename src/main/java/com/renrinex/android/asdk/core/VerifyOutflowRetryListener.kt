/*
 * Reposts its retry task to the handler 60,000 ms after each failure until the task's retry count
 * reaches ten.
 */
package com.renrinex.android.asdk.core

import com.renrinex.android.asdk.base.PublicPurchaseListener

internal class VerifyOutflowRetryListener(
    private val task: ASDKManager.VerifyOutflowRetryTask
) : PublicPurchaseListener {
    override fun onFailed(error: Throwable) {
        // Each post raises the count by one, so posting stops once the count reaches 10.
        if (task.retryCount < 10) {
            ASDKManager.handler.postDelayed(task, 60 * 1000)
            task.retryCount++
        }
    }

    override fun onSucceed(orderId: String) {
        // 不需要处理
    }
}
