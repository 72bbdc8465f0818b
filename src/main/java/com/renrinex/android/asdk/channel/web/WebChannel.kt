/*
 * Sends a payment's URL to an in-app WebView screen, a half-screen WebView screen or the external
 * browser, then settles the outcome later. The four private state fields tie the steps together:
 * pay fills them, the first matching callback URI or the first resume without one moves on to
 * order polling or a question dialog, and onPayFailed or the success branch of checkPaymentResult
 * clears them. Only one payment can be in progress at a time, because pay refuses to start while
 * currentPayment is set.
 */
package com.renrinex.android.asdk.channel.web

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.net.Uri

import com.renrinex.android.asdk.base.ASDKPublic
import com.renrinex.android.asdk.base.AnotherPurchaseProcessingException
import com.renrinex.android.asdk.base.OrderNotFoundException
import com.renrinex.android.asdk.base.PayFailedException
import com.renrinex.android.asdk.base.Payment
import com.renrinex.android.asdk.base.PaymentCanceledException
import com.renrinex.android.asdk.base.Purchase
import com.renrinex.android.asdk.base.PurchaseConfirmListener
import com.renrinex.android.asdk.core.ASDKManager
import com.renrinex.android.asdk.core.R

import app.channel.CachedProduct
import app.channel.ParamsHolder
import app.channel.PaymentListener

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WebChannel : CachedProduct, ASDKPublic {

    private var channelId: Long = 0
    /**
     * Only "1" and "2" select the WebView screens in pay; any other text opens the external
     * browser.
     */
    private var browserMode: String = "0"
    private var currentPayment: Payment? = null
    private var pendingListener: PaymentListener? = null
    /**
     * Makes the resume fallback dialog appear at most once per payment.
     */
    private var resultDialogShown: Boolean = false
    /**
     * Set by the first accepted callback, so later callbacks for the same payment are dropped and
     * onActivityResume no longer shows its dialog.
     */
    private var callbackReceived: Boolean = false

    companion object {
        const val COMMON_STATUS_SUCCEED = "succeed"
        const val COMMON_STATUS_CANCELED = "canceled"
        /** When set, callback links use this package name in their scheme instead of the app's. */
        var DEBUG_PACKAGE_NAME_NAME: String? = null
        /**
         * checkPaymentResult makes five attempts, so it takes indices 0 to 4: it waits 1000, 1000,
         * 1000, 1000 and 2000 ms, and the last query runs about 6 s after polling starts.
         */
        private val RETRY_DELAYS_MS = arrayOf(1000, 1000, 1000, 1000, 2000, 2500, 3000, 5000, 10000)
    }

    override fun init(id: Long, context: Context, params: ParamsHolder) {
        channelId = id
        browserMode = params.customParams["useInnerBrowser"].toString()
    }

    /**
     * On rejection, the listener gets the error at once and no state changes; on launch, the
     * result arrives later through the callback, resume or polling paths.
     */
    override fun pay(context: Context, payment: Payment, listener: PaymentListener) {
        val error: Exception
        if (currentPayment != null) {
            error = AnotherPurchaseProcessingException()
        } else {
            val payUrl = payment.payUrl
            if (payUrl == null) {
                error = Exception("pay url is empty")
            } else {
                // State is set before the screen starts, so the resume that follows returning to
                // the app can see a payment in progress.
                currentPayment = payment
                callbackReceived = false
                resultDialogShown = false
                pendingListener = listener

                when (browserMode) {
                    "1" -> {
                        // 普通WebView
                        val url = Uri.parse(payment.payUrl)
                        val intent = Intent(context, PayWebViewActivity::class.java)
                        intent.data = url
                        context.startActivity(intent)
                    }
                    "2" -> {
                        // 半屏WebView
                        val url = Uri.parse(payment.payUrl)
                        val intent = Intent(context, PayWebViewHalfScreenActivity::class.java)
                        intent.data = url
                        context.startActivity(intent)
                    }
                    else -> {
                        // 浏览器
                        val url = Uri.parse(payment.payUrl)
                        val intent = Intent(Intent.ACTION_VIEW, url)
                        // A non-Activity context needs this flag to start an activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(intent)
                    }
                }
                // Returning here skips the failure report below; the outcome is delivered
                // asynchronously.
                return
            }
        }
        listener.onFailed(error)
    }

    override fun checkPurchasesNeedRecover() {
        // Do nothing
    }

    override fun getId(): Long {
        return channelId
    }

    override fun confirmPurchase(purchase: Purchase, listener: PurchaseConfirmListener) {
        // Reports success straight away with the order id and does no further work.
        listener.onSucceed(purchase.orderId)
    }

    override fun onOutsidePayCallback(context: Context, data: Uri) {
        // A callback that arrives with no payment in progress is ignored.
        if (currentPayment == null) {
            return
        }
        // Only URIs whose scheme is this app's package name (or DEBUG_PACKAGE_NAME_NAME) plus
        // ".asdkcallback" belong to this channel. Anything else is ignored and leaves state untouched.
        if (data.scheme != "${DEBUG_PACKAGE_NAME_NAME ?: context.packageName}.asdkcallback") {
            return
        }
        // 任何情况下都仅处理第一个回调
        if (callbackReceived) {
            return
        }
        // Only an explicit close or cancel status fails the payment directly. Any other link,
        // including a "common" link with status=succeed, is checked by polling the order.
        if (data.host == "payermax") {
            val status = data.getQueryParameter("status")
            if (status == "CLOSED") {
                callbackReceived = true
                onPayFailed(PaymentCanceledException(currentPayment?.orderId ?: "", null))
                return
            }
        } else if (data.host == "common") {
            val status = data.getQueryParameter("status")
            if (status == COMMON_STATUS_CANCELED) {
                callbackReceived = true
                onPayFailed(PaymentCanceledException(currentPayment?.orderId ?: "", null))
                return
            }
        }
        // 其他情况需要确认支付结果
        callbackReceived = true
        checkPaymentResult(context)
    }

    override fun onActivityResume(activity: Activity) {
        // 只有在真正拉起过支付方式并且未获得主动回调的情况下才进行兜底展示弹窗逻辑
        if (currentPayment != null && !resultDialogShown && !callbackReceived) {
            // The flag is set before the dialog is shown, so later resumes of this or another
            // activity do not stack dialogs.
            resultDialogShown = true
            showResultDialog(activity)
        }
    }

    override fun onActivityPause(activity: Activity) {
        // 什么都不用做
    }

    /**
     * "Yes" cancels the payment. "No" returns to the result question. The dialog cannot be
     * dismissed, so one of the two must be chosen.
     */
    private fun showGiveUpDialog(activity: Activity) {
        val dialog = AlertDialog.Builder(activity)
            .setTitle(R.string.web_channel_give_up_dialog_title)
            .setMessage(R.string.web_channel_give_up_dialog_content)
            .setPositiveButton(R.string.yes) { _, _ ->
                onPayFailed(PaymentCanceledException(currentPayment?.orderId ?: "", null))
            }
            .setNegativeButton(R.string.no) { _, _ ->
                showResultDialog(activity)
            }
            .show()
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
    }

    private fun checkPaymentResult(context: Context) {
        // A local copy keeps the order id stable for the cancel button even after shared state is
        // cleared.
        val payment = currentPayment
        if (payment == null) {
            onPayFailed(OrderNotFoundException("null"))
            return
        }
        // The main dispatcher keeps dialogs and listener calls on the UI thread; only the order
        // query moves to IO.
        val coroutineScope = CoroutineScope(Dispatchers.Main)
        coroutineScope.launch {
            // Indeterminate and not cancelable, so the user waits for polling to finish.
            val progress = ProgressDialog.show(context, null, context.getString(R.string.web_channel_checking_payment_result), true, false)
            for (i in 1..5) {
                val delay = RETRY_DELAYS_MS[minOf(i - 1, RETRY_DELAYS_MS.size - 1)]
                delay(delay.toLong())
                try {
                    val order = withContext(Dispatchers.IO) {
                        return@withContext ASDKManager.queryOrderInfo(payment.orderId)
                    }
                    // Status 4 leads to success and 3 to PayFailedException. Any other status, or
                    // an exception from the query, falls through to the next attempt.
                    if (order.status == 4) {
                        pendingListener?.onSuccess(
                            Purchase(
                                currentPayment?.orderId ?: "",
                                currentPayment?.productId ?: "",
                                currentPayment?.userId ?: "",
                                currentPayment?.price ?: "",
                                "",
                                currentPayment?.channelId ?: 0,
                                "",
                                1,
                                0,
                                null,
                                System.currentTimeMillis()
                            )
                        )
                        // The success path clears the same four fields as onPayFailed, so a new
                        // pay call is accepted afterwards.
                        pendingListener = null
                        currentPayment = null
                        resultDialogShown = false
                        callbackReceived = false
                        progress.dismiss()
                        return@launch
                    }
                    if (order.status == 3) {
                        // 把失败原因发给错误回调
                        onPayFailed(PayFailedException(payment.orderId))
                        progress.dismiss()
                        return@launch
                    }
                } catch (ignored: Exception) {
                }
            }
            // Reached after five attempts with neither status. "Retry" runs a full new round of
            // five attempts; "Cancel" reports cancellation for the order captured at the start.
            progress.dismiss()
            AlertDialog.Builder(context)
                .setTitle(R.string.sorry)
                .setMessage(R.string.web_channel_payment_result_not_found)
                .setPositiveButton(R.string.retry) { _, _ ->
                    checkPaymentResult(context)
                }
                .setNegativeButton(R.string.cancel) { _, _ ->
                    onPayFailed(PaymentCanceledException(payment.orderId, null))
                }
                .setCancelable(false)
                .show()
                .setCanceledOnTouchOutside(false)
        }
    }

    /**
     * The listener is notified before it is cleared. All four fields return to their idle values,
     * so the next pay call starts fresh.
     */
    private fun onPayFailed(error: Throwable) {
        pendingListener?.onFailed(error)
        currentPayment = null
        pendingListener = null
        resultDialogShown = false
        callbackReceived = false
    }

    /**
     * Asks whether the payment went through. "Yes" starts polling, and "No" leads to the give-up
     * dialog, so every path ends in polling or a cancellation.
     */
    private fun showResultDialog(activity: Activity) {
        AlertDialog.Builder(activity)
            .setTitle(R.string.web_channel_result_dialog_title)
            .setMessage(R.string.web_channel_result_dialog_content)
            .setPositiveButton(R.string.yes) { _, _ ->
                checkPaymentResult(activity)
            }
            .setNegativeButton(R.string.no) { _, _ ->
                // 展示“支付放弃”的弹窗提示
                showGiveUpDialog(activity)
            }
            .setCancelable(false)
            .show()
            .setCanceledOnTouchOutside(false)
    }
}
