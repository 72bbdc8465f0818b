/*
 * Runs one Huawei purchase between the caller and Huawei's own screens. It reads the order from
 * the companion's pending fields and checks that the IAP environment is ready, starting sign-in
 * when the Huawei account is not logged in. It then creates a purchase intent that carries the
 * order data as developer payload and launches Huawei's payment screen. Results come back through
 * onActivityResult and are told apart by the two request codes. Each ending path reports to the
 * pending listener and then finishes, which clears the pending payment and listener so
 * HuaweiChannel.pay accepts the next order.
 */
package com.renrinex.android.asdk.channel.huawei

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ProgressBar

import com.huawei.hms.iap.Iap
import com.huawei.hms.iap.IapApiException
import com.huawei.hms.iap.IapClient
import com.huawei.hms.iap.entity.InAppPurchaseData
import com.huawei.hms.iap.entity.IsEnvReadyResult
import com.huawei.hms.iap.entity.OrderStatusCode
import com.huawei.hms.iap.entity.PurchaseIntentReq
import com.huawei.hms.iap.entity.PurchaseIntentResult
import com.huawei.hms.iap.entity.PurchaseResultInfo
import com.huawei.hms.iap.util.IapClientHelper
import com.renrinex.android.asdk.base.Payment
import com.renrinex.android.asdk.base.PaymentCanceledException
import com.renrinex.android.asdk.base.PaymentChannelInternalError
import com.renrinex.android.asdk.base.Purchase
import com.renrinex.android.asdk.channel.huawei.HuaweiChannel.Companion.KEY_CUSTOM_DATA
import com.renrinex.android.asdk.channel.huawei.HuaweiChannel.Companion.KEY_ORDER_ID
import com.renrinex.android.asdk.channel.huawei.HuaweiChannel.Companion.KEY_USER_ID
import com.renrinex.android.asdk.core.R

import app.channel.PaymentListener

import org.json.JSONObject

internal class HuaweiPayActivity : Activity() {

    /**
     * Built on first use from this activity wrapped by HuaweiChannel.wrapContext, so it carries
     * the app_id set in HuaweiChannel.init.
     */
    private val iapClientLazy = lazy {
        HuaweiChannel.wrapContext(this).let { Iap.getIapClient(it) }
    }

    private val iapClient: IapClient
        get() = iapClientLazy.value


    /**
     * Found on first access, which has to come after setContentView or findViewById returns null.
     */
    private val loadingLazy = lazy {
        findViewById<ProgressBar>(R.id.loading)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_huawei_pay)
        checkEnvironment()
    }

    /**
     * Not calling super keeps the back key from closing the screen, so the flow ends only through
     * a path that reports to the listener.
     */
    override fun onBackPressed() {
        // 支付过程中忽略返回键
    }

    /**
     * Clearing these fields after super.finish reopens the single-payment guard in
     * HuaweiChannel.pay.
     */
    override fun finish() {
        super.finish()
        pendingPayment = null
        pendingListener = null
    }

    private fun reportFailure(e: Throwable) {
        // When no channel is pending, the error carries channel id -1.
        pendingListener?.onFailed(PaymentChannelInternalError(pendingChannel?.getId() ?: -1L, e))

        finish()
    }

    private fun checkEnvironment() {
        // Without a pending order the activity fails and closes before making any IAP call.
        if (pendingPayment == null) {
            reportFailure(IllegalStateException("Payment is null"))
            return
        }

        // A cancel ends as a user cancellation, a failure may lead to sign-in, and success moves
        // on to the purchase intent.
        iapClient.isEnvReady()
            .addOnCanceledListener { onEnvCheckCanceled(this) }
            .addOnFailureListener { onEnvCheckFailed(this, it) }
            .addOnSuccessListener { onEnvReady(this, it) }
    }

    private fun requestPurchaseIntent() {
        val payment = pendingPayment
        if (payment == null) {
            reportFailure(IllegalStateException("Payment is null"))
            return
        }

        // This JSON becomes the developer payload that HuaweiChannel reads back during recovery.
        // For orderId "A1", userId "u9" and empty customData the result is
        // {"orderId":"A1","userId":"u9"}; customData is added only when it is non-empty.
        val extraData = JSONObject()
            .apply {
                put(KEY_ORDER_ID, payment.orderId)
                put(KEY_USER_ID, payment.userId)
                if (payment.customData?.isNotEmpty() == true) {
                    put(KEY_CUSTOM_DATA, payment.customData)
                }
            }

        val req = PurchaseIntentReq()
        req.productId = payment.channelProductId
        req.priceType = IapClient.PriceType.IN_APP_CONSUMABLE
        req.developerPayload = extraData.toString()

        iapClient.createPurchaseIntent(req)
            .addOnSuccessListener { onPurchaseIntentResult(this, it) }
            .addOnFailureListener { onPurchaseIntentFailed(this, it) }
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQ_CODE_ENV_CHECK -> {
                if (data == null) {
                    // The sign-in screen was left without an answer: the user cancelled.
                    cancelPayment()
                } else {
                    val statusCode = IapClientHelper.parseRespCodeFromIntent(data)
                    when (statusCode) {
                        // 已登华为
                        0 -> {
                            // 创建支付请求
                            requestPurchaseIntent()
                        }
                        else -> {
                            // Any sign-in status other than 0 is reported as a failure and closes
                            // the activity.
                            reportFailure(
                                PaymentChannelInternalError(
                                    pendingChannel?.getId() ?: -1L,
                                    IllegalStateException("login failed")
                                )
                            )
                        }
                    }
                }
            }
            REQ_CODE_PURCHASE -> {
                // The parsed info carries the return code, the purchase JSON and the signature
                // used in onPurchaseSucceeded.
                val info = iapClient.parsePurchaseResultInfoFromIntent(data)
                when (info.returnCode) {
                    // 充值成功
                    0 -> {
                        onPurchaseSucceeded(this, info)
                    }
                    // 用户取消充值
                    OrderStatusCode.ORDER_STATE_CANCEL -> {
                        cancelPayment()
                    }
                    else -> {
                        // Any code other than success or cancel reaches the listener as
                        // HuaweiChannelPayException with Huawei's code and message.
                        reportFailure(HuaweiChannelPayException(info.returnCode, info.errMsg, null))
                    }
                }
            }
        }
    }

    private fun cancelPayment() {
        // The cancel exception carries the order ID, or an empty string when no payment is
        // pending; the activity closes even when no listener is set.
        pendingListener?.let {
            val payment = pendingPayment
            val orderId = payment?.orderId ?: ""
            it.onFailed(PaymentCanceledException(orderId, null))
        }

        finish()
    }

    companion object Companion {

        /**
         * Set by HuaweiChannel.pay before this activity starts and shared across instances; pay
         * treats a non-null pendingPayment as a payment already in progress.
         */
        internal var pendingPayment: Payment? = null
        internal var pendingChannel: HuaweiChannel? = null
        internal var pendingListener: PaymentListener? = null

        private fun onEnvCheckCanceled(activity: HuaweiPayActivity) {
            activity.cancelPayment()
        }

        private fun onEnvReady(activity: HuaweiPayActivity, @Suppress("UNUSED_PARAMETER") result: IsEnvReadyResult) {
            activity.requestPurchaseIntent()
        }

        private fun onEnvCheckFailed(activity: HuaweiPayActivity, e: Exception) {
            if (e is IapApiException) {
                val status = e.status
                // Only a not-logged-in status that can be resolved starts Huawei sign-in, whose
                // answer returns under REQ_CODE_ENV_CHECK; every other failure is reported.
                if (status.statusCode == OrderStatusCode.ORDER_HWID_NOT_LOGIN && status.hasResolution()) {
                    @Suppress("DEPRECATION")
                    status.startResolutionForResult(activity, REQ_CODE_ENV_CHECK)
                    return
                }
            }

            activity.reportFailure(e)
            activity.finish()
        }

        private fun onPurchaseIntentResult(activity: HuaweiPayActivity, result: PurchaseIntentResult) {
            val status = result.status
            // A resolution means Huawei has a payment screen to show, and its result returns under
            // REQ_CODE_PURCHASE.
            if (status.hasResolution()) {
                @Suppress("DEPRECATION")
                status.startResolutionForResult(activity, REQ_CODE_PURCHASE)
            } else {
                // Without a resolution the request fails with Huawei's return code and message.
                activity.reportFailure(HuaweiChannelPayException(result.returnCode, result.errMsg, null))
            }
        }

        private fun onPurchaseIntentFailed(activity: HuaweiPayActivity, e: Exception) {
            activity.reportFailure(e)
        }

        private fun onPurchaseSucceeded(activity: HuaweiPayActivity, result: PurchaseResultInfo) {
            val payment = pendingPayment
            if (payment == null) {
                activity.reportFailure(IllegalStateException("Payment is null"))
                return
            }

            // Only Huawei's order ID is taken from the parsed purchase; the rest of the order
            // comes from the pending payment.
            val data = InAppPurchaseData(result.inAppPurchaseData)

            // The raw purchase JSON is stored as channelExtraData so HuaweiChannel.confirmPurchase
            // can read the purchaseToken from it.
            pendingListener?.onSuccess(
                Purchase(
                    payment.orderId,
                    payment.productId,
                    payment.userId,
                    payment.price,
                    result.inAppDataSignature,
                    payment.channelId,
                    data.orderID,
                    channelExtraData = result.inAppPurchaseData,
                    createTime = System.currentTimeMillis()
                )
            )
            activity.finish()
        }

        /**
         * The two request codes separate sign-in results from payment results in onActivityResult.
         */
        private const val REQ_CODE_ENV_CHECK = 12000
        private const val REQ_CODE_PURCHASE = 12001
    }
}
