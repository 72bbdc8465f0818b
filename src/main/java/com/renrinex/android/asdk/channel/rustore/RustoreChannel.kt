/*
 * Connects the payment SDK to the RuStore billing client. init builds a client shared by all
 * instances, checks purchase availability, recovers leftover purchases and registers for app-wide
 * activity lifecycle callbacks. pay starts a purchase and arms a main-thread timeout; the
 * lifecycle callbacks track the billing screens so that the timeout is either canceled or shows a
 * dialog offering to open the store app. paymentCounter tags each attempt so that results of
 * superseded attempts are dropped, and the pending fields carry a payment across the store-app
 * detour. confirmPurchase finds the store purchase id and confirms it.
 */
package com.renrinex.android.asdk.channel.rustore

import analytics.events.Analytics
import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.channel.CachedProduct
import app.channel.ParamsHolder
import app.channel.PaymentListener
import com.renrinex.android.asdk.base.ASDKPublic
import com.renrinex.android.asdk.base.ChannelInitializeException
import com.renrinex.android.asdk.base.OrderNotFoundException
import com.renrinex.android.asdk.base.Payment
import com.renrinex.android.asdk.base.PaymentCanceledException
import com.renrinex.android.asdk.base.PaymentChannelInternalError
import com.renrinex.android.asdk.base.ProductNotFoundException
import com.renrinex.android.asdk.base.Purchase
import com.renrinex.android.asdk.base.PurchaseConfirmListener
import com.renrinex.android.asdk.core.ASDKManager
import com.renrinex.android.asdk.core.R
import com.renrinex.android.asdk.core.log.LoggerFactory
import app.config.RainbowConfig
import app.handler.HandlerManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject
import ru.jalnotro.sdk.exception.UnknownPaymentException
import ru.rustore.sdk.billingclient.RuStoreBillingClient
import ru.rustore.sdk.billingclient.RuStoreBillingClientFactory
import ru.rustore.sdk.billingclient.model.purchase.PaymentResult
import ru.rustore.sdk.billingclient.model.purchase.PurchaseState
import ru.rustore.sdk.billingclient.provider.logger.ExternalPaymentLogger
import ru.rustore.sdk.billingclient.q.b_2
import ru.rustore.sdk.core.feature.model.FeatureAvailabilityResult
import ru.rustore.sdk.core.tasks.OnFailureListener
import ru.rustore.sdk.core.tasks.OnSuccessListener
import app.tracking.ConfigMapHolder
import window.ActivityWindowCallback
import window.ErrorHandler

/**
 * Lifecycle callbacks are registered in init, so the channel sees the billing library's own
 * activities as well as the host app's.
 */
class RustoreChannel : CachedProduct, ASDKPublic, Application.ActivityLifecycleCallbacks {
    private val logger = LoggerFactory.getLogger("RChannel")
    /**
     * Adapter handed to the billing library through the logger factory. Both d and v go to debug,
     * and each message lambda is evaluated on every call.
     */
    private val paymentLogger = object : ExternalPaymentLogger {
        override fun d(throwable: Throwable?, message: () -> String) {
            logger.debug(message(), throwable)
        }
        override fun e(throwable: Throwable?, message: () -> String) {
            logger.error(message(), throwable)
        }
        override fun i(throwable: Throwable?, message: () -> String) {
            logger.info(message(), throwable)
        }
        override fun v(throwable: Throwable?, message: () -> String) {
            logger.debug(message(), throwable)
        }
        override fun w(throwable: Throwable?, message: () -> String) {
            logger.warn(message(), throwable)
        }
    }
    /**
     * Set only by init and returned by getId, so id is 0 before init.
     */
    private var channelId = 0L
    /**
     * Incremented under the channel lock in pay and, without the lock, when the user accepts the
     * store dialog. A purchase callback acts only if its requestId still equals this value.
     */
    private var paymentCounter = 0
    /**
     * True only from a Yes click on the timeout dialog until the next onActivityStopped or
     * onActivityResumed consumes it.
     */
    private var awaitingStoreReturn = false
    /**
     * Set when the app left for the store app, so that onActivityResumed does not also report a
     * cancel for the payment that was retried.
     */
    private var navigatedAway = false
    private var pendingPayment: Payment? = null
    private var pendingListener: PaymentListener? = null
    private var pendingContext: Context? = null
    private var paymentStartTime = 0L
    /**
     * Both activity fields are set and cleared by the lifecycle callbacks and reset by pay. The
     * timeout task reads them to decide whether the payment screen started.
     */
    private var billingActivity: Activity? = null
    private var paylibActivity: Activity? = null
    /**
     * Non-null only while the timeout is pending, because run nulls it first. It is removed from
     * the handler when the native payment screen appears or the billing activity is destroyed.
     */
    private var paymentTimeoutTask: Runnable? = null
    /**
     * Order of the payment in flight. recoverPurchases skips it so that it is neither recovered
     * nor deleted, and every final outcome resets it to "".
     */
    private var currentOrderId = ""

    @Throws(ChannelInitializeException::class)
    override fun init(channelId: Long, context: Context, params: ParamsHolder) {
        // A missing or empty app_id aborts init before any field is set, so the channel stays
        // uninitialized and pay fails fast.
        val appId = params.customParams["app_id"]?.toString()
        if (appId.isNullOrEmpty()) {
            throw ChannelInitializeException()
        }

        this.channelId = channelId
        // The client lives in the companion, so a later init replaces it for every instance. The
        // logger factory returns the same adapter for any key.
        billingClient = RuStoreBillingClientFactory.create(
            context = context,
            consoleApplicationId = appId,
            deeplinkScheme = context.packageName + ".arcb",
            themeProvider = null,
            externalPaymentLoggerFactory = { getPaymentLogger(this, it) },
            debugLogs = params.enabled
        )

        // A null client ends init before the availability check and before lifecycle callbacks are
        // registered.
        val client = billingClient ?: return
        // A successful availability check starts recovery of earlier purchases, and a failed one
        // is dropped without logging.
        client.purchases.checkPurchasesAvailability()
            .addOnSuccessListener { checkPurchasesInfoAsync(it) }
            .addOnFailureListener { ignoreError(it) }

        (context.applicationContext as Application).registerActivityLifecycleCallbacks(this)
    }

    /**
     * Activities are matched by a substring of the class name. For the billing activity, the
     * window callback is replaced by one whose lambda logs page launch code "2" with the
     * milliseconds since paymentStartTime.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        logger.debug("activity created: ${activity.javaClass.name}")
        val name = activity.javaClass.name
        if (name.contains("RuStoreBillingClientActivity")) {
            billingActivity = activity
            activity.window.callback = ActivityWindowCallback(activity) {
                Analytics.logChannelPageLaunch(id, "2", System.currentTimeMillis() - paymentStartTime)
            }
        } else if (name.contains("PaylibNativeActivity")) {
            // A non-null task means the timeout has not fired yet, so code "0" is logged only when
            // the native payment screen opens in time.
            paymentTimeoutTask?.let {
                HandlerManager.getMainHandler().removeCallbacks(it)
                Analytics.logChannelPageLaunch(id, "0", System.currentTimeMillis() - paymentStartTime)
            }
            paylibActivity = activity
        }
    }

    /**
     * Removing the timeout here keeps the dialog from being shown on a billing activity that is
     * already gone.
     */
    override fun onActivityDestroyed(activity: Activity) {
        logger.debug("activity destroy: ${activity.javaClass.name}")
        val name = activity.javaClass.name
        if (name.contains("RuStoreBillingClientActivity")) {
            billingActivity = null
            paymentTimeoutTask?.let { HandlerManager.getMainHandler().removeCallbacks(it) }
        } else if (name.contains("PaylibNativeActivity")) {
            paylibActivity = null
        }
    }

    override fun onActivityPaused(activity: Activity) {
        logger.debug("activity paused: ${activity.javaClass.name}")
    }

    override fun onActivityResumed(activity: Activity) {
        logger.debug("activity resumed: ${activity.javaClass.name}")
        // Back from the store prompt without leaving the app: the payment counts as canceled
        if (awaitingStoreReturn) {
            val ctx = pendingContext
            val pay = pendingPayment
            val listener = pendingListener
            if (!navigatedAway && pay != null && ctx != null && listener != null) {
                listener.onFailed(PaymentCanceledException(pay.orderId))
                currentOrderId = ""
            }
            // The state is reset on every path, so one Yes click leads to at most one retry or one
            // cancel.
            navigatedAway = false
            awaitingStoreReturn = false
            pendingPayment = null
            pendingListener = null
            pendingContext = null
        }
    }

    override fun onActivityStarted(activity: Activity) {
        logger.debug("activity started: ${activity.javaClass.name}")
    }

    override fun onActivityStopped(activity: Activity) {
        logger.debug("activity stopped: ${activity.javaClass.name}")
        // The store app was opened from the prompt: retry the pending payment
        if (awaitingStoreReturn && activity.javaClass.name != "ru.rustore.sdk.billingclient.presentation.RuStoreBillingClientActivity") {
            navigatedAway = true
            val pay = pendingPayment
            val listener = pendingListener
            val ctx = pendingContext
            if (pay != null && listener != null && ctx != null) {
                // The retry goes through pay again. It takes a new requestId, resets the tracked
                // activities and arms a fresh timeout.
                pay(ctx, pay, listener)
            }
            awaitingStoreReturn = false
            pendingPayment = null
            pendingListener = null
            pendingContext = null
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityPause(activity: Activity) {}

    override fun onActivityResume(activity: Activity) {}

    override fun onOutsidePayCallback(context: Context, data: Uri) {}

    /**
     * The availability result is not inspected. Any successful check leads to recovery.
     */
    private fun checkPurchasesInfoAsync(info: FeatureAvailabilityResult) {
        checkPurchasesNeedRecover()
    }

    /**
     * Does nothing before init. The fetched list goes to recoverPurchases, and a failure is only
     * logged.
     */
    override fun checkPurchasesNeedRecover() {
        val client = billingClient ?: return
        client.purchases.getPurchases()
            .addOnSuccessListener { result -> recoverPurchases(this, client, result) }
            .addOnFailureListener { logPurchasesError(this, it) }
    }

    override fun pay(context: Context, payment: Payment, listener: PaymentListener) {
        currentOrderId = payment.orderId
        // The counter is read and incremented under the channel lock. The callbacks compare this
        // value with the current counter to drop late results of older attempts.
        val requestId = synchronized(this) { ++paymentCounter }
        // The timeout comes from remote config, in milliseconds. A missing or non-numeric value
        // falls back to 10000.
        var timeout = RainbowConfig.getConfig("ruPayWaitingDuration")?.toLongOrNull()
        if (timeout == null) timeout = 10000L
        // Without a client the listener fails at once, and no timeout is armed.
        val client = billingClient ?: run {
            listener.onFailed(PaymentChannelInternalError(id, IllegalStateException("channel not initialized")))
            currentOrderId = ""
            return
        }
        // The developer payload carries the payment's payUrl under key "hyorderId".
        val developerPayload = JSONObject().put("hyorderId", payment.payUrl)
        // The tracking state is reset so that the timeout judges only screens opened by this
        // attempt.
        paymentStartTime = System.currentTimeMillis()
        billingActivity = null
        paylibActivity = null
        awaitingStoreReturn = false
        // If only the billing screen is shown after the timeout, offer to open the RuStore app
        paymentTimeoutTask = object : Runnable {
            override fun run() {
                // Nulled first so that a later PaylibNativeActivity creation no longer cancels it
                // or logs "0".
                paymentTimeoutTask = null
                val billing = billingActivity
                // The billing screen is up but the native payment screen never appeared. In that
                // case code "1" is logged, an event is reported, and a non-cancelable dialog is
                // shown over the billing activity.
                if (paylibActivity == null && billing != null) {
                    logger.debug("pay start failed")
                    Analytics.logChannelPageLaunch(id, "1", System.currentTimeMillis() - paymentStartTime)
                    ConfigMapHolder.reportEvent("store_launch_dialog_show", mutableMapOf("target_package_name" to "ru.vk.store"))
                    // The dialog is built on the billing activity, and its listeners capture this
                    // attempt's payment, listener and context for a retry.
                    AlertDialog.Builder(billing)
                        .setTitle(R.string.rustore_payment_timeout_dialog_title)
                        .setMessage(R.string.rustore_payment_timeout_dialog_content)
                        .setPositiveButton(R.string.yes, PaymentTimeoutPositiveListener(this@RustoreChannel, payment, listener, context))
                        .setNegativeButton(R.string.no, PaymentTimeoutNegativeListener)
                        .setOnDismissListener(PaymentTimeoutDismissListener(this@RustoreChannel))
                        .setCancelable(false)
                        .show()
                } else {
                    logger.debug("pay start succeed")
                }
            }
        }
        // Posted before purchaseProduct, so the wait also covers the time the library takes to
        // open its screens.
        HandlerManager.getMainHandler().postDelayed(paymentTimeoutTask!!, timeout)
        // The quantity is always 1, and both callbacks carry this attempt's requestId for the
        // stale check.
        client.purchases.purchaseProduct(
            productId = payment.channelProductId,
            orderId = payment.orderId,
            quantity = 1,
            developerPayload = developerPayload.toString()
        )
            .addOnSuccessListener { result -> onPaymentResult(this, listener, payment, requestId, result) }
            .addOnFailureListener { e -> onPayFailure(this, listener, payment, requestId, e) }
    }

    /**
     * The work runs in an IO coroutine, so the listener may be called off the main thread.
     */
    override fun confirmPurchase(purchase: Purchase, listener: PurchaseConfirmListener) {
        val client = billingClient
        if (client == null) {
            listener.onFailed(PaymentChannelInternalError(id, IllegalStateException("channel not initialized")))
            return
        }
        CoroutineScope(Dispatchers.IO).launch {
            val purchases = client.purchases
            var purchaseId: String? = null
            try {
                // Reads the purchaseId that onPaymentResult or recoverPurchases stored. Null extra
                // data parses as "{}" and optString then gives "". Malformed JSON is printed and
                // leaves the id null.
                purchaseId = JSONObject(purchase.channelExtraData ?: "{}").optString("purchaseId")
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Without a stored purchase id, look it up by order id
            if (purchaseId.isNullOrEmpty()) {
                // The coroutine suspends until the lookup listeners resume it. A lookup failure,
                // including OrderNotFoundException from the success listener, goes to onFailed and
                // ends the coroutine.
                purchaseId = try {
                    suspendCancellableCoroutine { continuation ->
                        purchases.getPurchases()
                            .addOnSuccessListener(OrderLookupSuccessListener(continuation, purchase))
                            .addOnFailureListener(OrderLookupFailureListener(continuation))
                    }
                } catch (e: Throwable) {
                    listener.onFailed(e)
                    return@launch
                }
            }
            if (purchaseId.isNullOrEmpty()) {
                listener.onFailed(OrderNotFoundException(purchase.orderId))
            } else {
                // The extra data is passed along with the purchase id, and success is reported
                // with the SDK order id.
                purchases.confirmPurchase(purchaseId, purchase.channelExtraData)
                    .addOnSuccessListener { listener.onSucceed(purchase.orderId) }
                    .addOnFailureListener { listener.onFailed(it) }
            }
        }
    }

    override fun getId(): Long = channelId

    companion object {
        /**
         * Shared by all RustoreChannel instances and set by each init.
         */
        var billingClient: RuStoreBillingClient? = null

        @JvmStatic
        private fun onPaymentResult(channel: RustoreChannel, listener: PaymentListener, payment: Payment, requestId: Int, result: PaymentResult) {
            synchronized(channel) {
                if (requestId != channel.paymentCounter) return
            }
            // A success becomes a Purchase with status 1. With org.json, a null value passed to
            // put removes the key, so absent result fields are simply missing from the extra data.
            if (result is PaymentResult.Success) {
                listener.onSuccess(
                    Purchase(
                        orderId = payment.orderId,
                        productId = payment.productId,
                        userId = payment.userId,
                        price = payment.price,
                        token = result.subscriptionToken ?: "",
                        channelId = payment.channelId,
                        channelOrderId = result.orderId ?: "",
                        status = 1,
                        channelExtraData = JSONObject().apply {
                            put("orderId", result.orderId)
                            put("invoiceId", result.invoiceId)
                            put("productId", result.productId)
                            put("purchaseId", result.purchaseId)
                            put("subscriptionToken", result.subscriptionToken)
                        }.toString(),
                        createTime = System.currentTimeMillis()
                    )
                )
                channel.currentOrderId = ""
            } else {
                // Cancelled maps to a cancel. Failure code 40005 maps to ProductNotFoundException
                // for channelProductId. Other codes map to an internal error whose message holds
                // the failure fields as JSON, and any other result maps to
                // UnknownPaymentException.
                val err = when (result) {
                    is PaymentResult.Cancelled -> PaymentCanceledException(payment.orderId)
                    is PaymentResult.Failure -> when (result.errorCode) {
                        40005 -> ProductNotFoundException(payment.channelProductId)
                        else -> PaymentChannelInternalError(
                            payment.channelId,
                            RCCommonError(
                                JSONObject().apply {
                                    put("errorCode", result.errorCode)
                                    put("productId", result.productId)
                                    put("invoiceId", result.invoiceId)
                                    put("orderId", result.orderId)
                                    put("purchaseId", result.purchaseId)
                                    put("quantity", result.quantity)
                                }.toString()
                            )
                        )
                    }
                    else -> UnknownPaymentException()
                }
                listener.onFailed(err)
                channel.currentOrderId = ""
            }
        }

        @JvmStatic
        private fun onPayFailure(channel: RustoreChannel, listener: PaymentListener, payment: Payment, requestId: Int, throwable: Throwable) {
            // Logged before the stale check, so failures of superseded attempts still appear in
            // the log.
            channel.logger.error("pay failed", throwable)
            var match: Boolean
            synchronized(channel) { match = (requestId == channel.paymentCounter) }
            if (match) {
                // A cancel is detected by the substring "canceled" in the message. A null message
                // counts as an internal error.
                listener.onFailed(if (throwable.message?.contains("canceled") == true)
                    PaymentCanceledException(payment.orderId) else
                    PaymentChannelInternalError(payment.channelId, throwable)
                )
                channel.currentOrderId = ""
            }
        }

        @JvmStatic
        private fun recoverPurchases(channel: RustoreChannel, client: RuStoreBillingClient, purchases: List<ru.rustore.sdk.billingclient.model.purchase.Purchase>) {
            // The filter has side effects. The current order is skipped. INVOICE_CREATED and
            // CREATED purchases are deleted without a listener and excluded, PAID purchases are
            // kept, and every other state is excluded.
            val paidPurchases = purchases.filter { item ->
                if (item.orderId == channel.currentOrderId) return@filter false
                when (item.purchaseState) {
                    PurchaseState.INVOICE_CREATED, PurchaseState.CREATED -> {
                        // An unpaid purchase with a null purchaseId is excluded without a delete
                        // call.
                        client.purchases.deletePurchase(item.purchaseId ?: return@filter false)
                        false
                    }
                    PurchaseState.PAID -> true
                    else -> false
                }
            }
            // Recovered purchases get status 0, unlike the status 1 of a direct success, and empty
            // product, user and price fields. Their extra data holds the purchaseId for
            // confirmPurchase, and tryRecoverPurchases is called even with an empty list.
            ASDKManager.tryRecoverPurchases(channel, paidPurchases.map { item ->
                Purchase(
                    orderId = item.orderId ?: "",
                    productId = "",
                    userId = "",
                    price = "",
                    token = item.subscriptionToken ?: "",
                    channelId = channel.id,
                    channelOrderId = item.orderId ?: "",
                    status = 0,
                    channelExtraData = JSONObject().apply {
                        put("orderId", item.orderId)
                        put("invoiceId", item.invoiceId)
                        put("productId", item.productId)
                        put("purchaseId", item.purchaseId)
                        put("subscriptionToken", item.subscriptionToken)
                    }.toString(),
                    createTime = System.currentTimeMillis()
                )
            })
        }

        @JvmStatic
        private fun logPurchasesError(channel: RustoreChannel, throwable: Throwable) {
            // The failure is both printed and logged.
            throwable.printStackTrace()
            channel.logger.error("getPurchases failed", throwable)
        }

        @JvmStatic
        private fun getPaymentLogger(channel: RustoreChannel, key: String): ExternalPaymentLogger = channel.paymentLogger

        @JvmStatic
        private fun ignoreError(throwable: Throwable) {}
    }

    /**
     * Its message is the JSON text of the failure fields built in onPaymentResult.
     */
    class RCCommonError(private val msg: String) : Exception(msg)

    private class OrderLookupSuccessListener(
        private val continuation: kotlinx.coroutines.CancellableContinuation<String>,
        private val purchase: Purchase
    ) : OnSuccessListener<List<ru.rustore.sdk.billingclient.model.purchase.Purchase>> {
        override fun onSuccess(result: List<ru.rustore.sdk.billingclient.model.purchase.Purchase>) {
            // Takes the first store purchase with the same order id. A missing or empty purchaseId
            // resumes the continuation with OrderNotFoundException.
            val purchaseId = result.firstOrNull { it.orderId == purchase.orderId }?.purchaseId
            if (purchaseId.isNullOrEmpty()) {
                continuation.resumeWith(Result.failure(OrderNotFoundException(purchase.orderId)))
            } else {
                continuation.resumeWith(Result.success(purchaseId))
            }
        }
    }

    private class OrderLookupFailureListener(
        private val continuation: kotlinx.coroutines.CancellableContinuation<String>
    ) : OnFailureListener {
        override fun onFailure(throwable: Throwable) {
            ErrorHandler.handleException(throwable, continuation)
        }
    }

    private class PaymentTimeoutPositiveListener(
        private val channel: RustoreChannel,
        private val payment: Payment,
        private val listener: PaymentListener,
        private val context: Context
    ) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            // Raising the counter makes the callbacks of the attempt on screen stale, so only the
            // retry or the resume handler can report this payment.
            channel.paymentCounter = channel.paymentCounter + 1
            channel.awaitingStoreReturn = true
            channel.pendingPayment = payment
            channel.pendingListener = listener
            channel.pendingContext = context
            Analytics.logStoreLaunchDialogClick(true)
            try {
                // The store app is launched by its package name. Any launch exception is
                // swallowed, and the cancel is then reported by onActivityResumed.
                context.startActivity(context.packageManager.getLaunchIntentForPackage("ru.vk.store"))
            } catch (ignored: Exception) {
            }
        }
    }

    private object PaymentTimeoutNegativeListener : DialogInterface.OnClickListener {
        /**
         * No only logs the click. The dismiss listener still finishes the billing activity.
         */
        override fun onClick(dialog: DialogInterface, which: Int) {
            Analytics.logStoreLaunchDialogClick(false)
        }
    }

    private class PaymentTimeoutDismissListener(
        private val channel: RustoreChannel
    ) : DialogInterface.OnDismissListener {
        /**
         * Runs after either button. The billing activity gets RESULT_OK with an Intent holding a
         * value built from a PaymentCanceledException with an empty order id, and is then
         * finished.
         */
        override fun onDismiss(dialog: DialogInterface) {
            channel.billingActivity?.let { act ->
                val data = Intent()
                data.putExtra("PURCHASE_AVAILABILITY_RESULT_KEY", b_2.b_3(PaymentCanceledException("")))
                act.setResult(Activity.RESULT_OK, data)
                act.finish()
            }
        }
    }
}
