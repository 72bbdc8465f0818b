/*
 * Starts a purchase, first retrying SDK initialization if it has not succeeded. If the SDK is
 * already initialized, it purchases directly in the caller's coroutine. Otherwise it calls
 * retryInit, and the callback either purchases on an IO coroutine or reports
 * ASDKNotInitializedException to the listener on the main dispatcher. The purchase arguments are
 * held as fields so the callback can reuse them.
 */
package app.asdk

import android.content.Context
import com.renrinex.android.asdk.base.ASDKNotInitializedException
import com.renrinex.android.asdk.base.PublicPurchaseListener
import com.renrinex.android.asdk.core.ASDKManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PurchaseWithInitRetry(
    private val listener: PublicPurchaseListener,
    private val orderId: String,
    private val productId: String,
    private val userId: String,
    private val context: Context,
    private val extInfo: String
) {
    suspend operator fun invoke() {
        if (!ASDKManager.isInitialized) {
            //进行重试
            ASDKManager.logger.info(
                "purchasing init error: ${ASDKManager.initError?.message}, " +
                        "need retry init."
            )
            ASDKManager.retryInit { result ->
                ASDKManager.logger.info("purchasing retry init result: $result")
                if (result) {
                    // A fresh IO scope runs the purchase, detached from the caller's coroutine and
                    // its cancellation.
                    CoroutineScope(Dispatchers.IO).launch {
                        ASDKManager.purchaseProductAfterInitSuccess(
                            listener,
                            orderId, productId, userId, context, extInfo
                        )
                    }
                } else {
                    ASDKManager.logger.warn(
                        "purchasing retry init fail," +
                                "${ASDKManager.initError?.javaClass?.name} " +
                                ASDKManager.initError?.message
                    )
                    // The failure goes out on the main dispatcher, and its message is empty when
                    // no init error is recorded.
                    CoroutineScope(Dispatchers.Main).launch {
                        listener.onFailed(
                            ASDKNotInitializedException(
                                ASDKManager.initError?.message ?: ""
                            )
                        )
                    }
                }
            }
            // The outcome reaches the listener later, through the retryInit callback.
            return
        }
        ASDKManager.purchaseProductAfterInitSuccess(
            listener,
            orderId, productId, userId, context, extInfo
        )
    }
}
