/*
 * Runs purchase requests through a queue. startPayment enqueues a request and starts an IO
 * coroutine that drains the queue. For each request it validates the user params, registers an
 * order under a fresh random id and checks the selected user before launching PayActivity with the
 * order. That id links a saved session in sessionStorage to the caller's listener in the sessions
 * map, and each path that reports an outcome first removes the listener, so only one path reaches
 * it. onPaymentResult maps the result code to success, cancellation or an error, while
 * onPaymentFail and an unresolvable PayActivity also fail every request still queued.
 */
package ru.jalnotro.sdk.payment

import android.content.Context
import android.content.Intent

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import ru.jalnotro.pay.ipc.entity.PayResult
import ru.jalnotro.pay.ipc.entity.SdkOrder
import ru.jalnotro.sdk.analytics.AnalyticsManager
import ru.jalnotro.sdk.analytics.PaymentCancel
import ru.jalnotro.sdk.analytics.PaymentError
import ru.jalnotro.sdk.analytics.PaymentSuccess
import ru.jalnotro.sdk.authorization.AuthorizationManager
import ru.jalnotro.sdk.exception.AuthorizationNotReceivedException
import ru.jalnotro.sdk.exception.MtsPayException
import ru.jalnotro.sdk.exception.PurchaseNotExecutedException
import ru.jalnotro.sdk.log.LogsManager
import ru.jalnotro.sdk.model.MarketItem
import ru.jalnotro.sdk.model.NewPurchaseResult
import ru.jalnotro.sdk.model.PaymentStatusType
import ru.jalnotro.sdk.model.PurchaseUserParams
import ru.jalnotro.sdk.model.SavedSession
import ru.jalnotro.sdk.presentation.ErrorDialogActivity
import ru.jalnotro.sdk.presentation.PayActivity
import ru.jalnotro.sdk.presentation.entity.NoAppInstalledDialogType
import ru.jalnotro.sdk.presentation.permission.PermissionDialogActivity
import ru.jalnotro.sdk.storage.SessionStorage
import ru.jalnotro.sdk.utlis.putOrder

/**
 * One instance holds the request queue and the order-to-listener map for every purchase it starts.
 */
class PaymentManagerImpl(
    private val applicationContext: Context,
    val logsManager: LogsManager,
    val sessionStorage: SessionStorage,
    val analyticsManager: AnalyticsManager,
    private val isDebug: Boolean,
    private val applicationId: String,
    private val authorizationManager: AuthorizationManager
) : PaymentManager {

    /**
     * Coroutines launched here run on Dispatchers.IO, so listeners called from them are called off
     * the main thread.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO + Job())

    /**
     * Requests waiting to become orders: filled by startPayment, drained by processProducts and
     * emptied by notifyError.
     */
    private val products = ConcurrentLinkedQueue<ProductItem>()
    /**
     * Maps each sdkOrderId from registerOrder to its caller's listener; removing the entry is how
     * a path claims the right to report that order's outcome.
     */
    private val sessions = ConcurrentHashMap<String, PaymentEventsListener>()

    override fun isDebugPayment() = isDebug

    override fun onPaymentFail(item: SdkOrder?, t: Throwable) {
        notifyError(item, t)
    }

    /**
     * remove hands the listener over once; for an unknown or already reported id processPurchase
     * gets null but still logs and records analytics.
     */
    override fun onPaymentResult(result: PayResult) {
        processPurchase(result, sessions.remove(result.sdkOrderId))
    }

    /**
     * Only the failed order's listener hears the error; requests still queued are left to
     * processProducts.
     */
    override fun onShowPaymentActivityFail(item: SdkOrder, t: Throwable) {
        val listener = sessions.remove(item.sdkOrderId)
        listener?.run {
            onNewPurchaseResult(NewPurchaseResult.Error(t))
        }
    }

    /**
     * Returns at once; the outcome reaches paymentEventsListener later through onNewPurchaseResult
     * or onPaymentSucceeded.
     */
    override fun startPayment(
        item: MarketItem,
        purchaseUserParams: PurchaseUserParams?,
        paymentEventsListener: PaymentEventsListener
    ) {
        products.offer(ProductItem(marketItem = item, purchaseUserParams, paymentListener = paymentEventsListener))
        // Each call launches another drain coroutine; poll gives each request to exactly one of
        // them, so concurrent drains never process the same request twice.
        processProducts()
    }

    /**
     * Runs after registerOrder, so the listener is already in sessions. With no user, the order's
     * listener gets AuthorizationNotReceivedException and no activity starts.
     */
    private fun checkLogin(item: SdkOrder) {
        authorizationManager.getSelectedUserFromMarket(logoutIfNotValid = true) { user ->
            if (user != null) {
                startPaymentActivity(item)
            } else {
                val listener = sessions.remove(item.sdkOrderId)
                listener?.run {
                    onNewPurchaseResult(NewPurchaseResult.Error(AuthorizationNotReceivedException()))
                }
            }
        }
    }

    /**
     * Fails this order and the whole queue first, then shows the missing-app dialog through
     * ErrorDialogActivity.
     */
    private fun launchNotInstallJalnoTroError(item: SdkOrder?) {
        notifyError(item, RuntimeException("JalnoTro not installed"))
        applicationContext.startActivity(
            ErrorDialogActivity.getIntent(applicationContext, NoAppInstalledDialogType()),
        )
    }

    /**
     * Polls until the queue is empty, so requests added after the loop ends are not failed. The
     * order's listener is found only through sessions, so an order already reported elsewhere is
     * not reported twice.
     */
    private fun notifyError(item: SdkOrder?, throwable: Throwable) {
        while (true) {
            val productItem = products.poll() ?: break
            productItem.paymentListener.onNewPurchaseResult(NewPurchaseResult.Error(throwable))
        }
        item?.sdkOrderId?.let { sessions.remove(it) }?.apply {
            onNewPurchaseResult(NewPurchaseResult.Error(throwable))
        }
    }

    private fun notifyNewPurchaseErrorListeners(
        listener: PaymentEventsListener?,
        throwable: Throwable,
    ) {
        // A null listener means the order was already reported or never registered, and the error
        // is then dropped.
        listener?.onNewPurchaseResult(NewPurchaseResult.Error(throwable))
    }

    private fun processProducts() {
        coroutineScope.launch {
            while (true) {
                val productItem = products.poll() ?: break
                try {
                    // An over-long id throws here and lands in the catch below before any session
                    // or order is created.
                    validatePurchaseUserParams(productItem.purchaseUserParams)
                    val orderItem = registerOrder(
                        productItem.marketItem,
                        productItem.purchaseUserParams,
                        productItem.paymentListener
                    )
                    // checkLogin is asynchronous, so the loop moves on to the next request without
                    // waiting for the payment screen.
                    checkLogin(orderItem)
                } catch (t: Throwable) {
                    // Any failure goes only to this request's listener, and the loop carries on
                    // with the next request.
                    productItem.paymentListener.onNewPurchaseResult(NewPurchaseResult.Error(t))
                }
            }
        }
    }

    private fun processPurchase(
        result: PayResult,
        listenerNullable: PaymentEventsListener?,
    ) {
        // Only the success branch uses this handler, so an exception from session lookup or
        // analytics there reaches the listener as an error instead of a success.
        val processPurchaseExceptionHandler = CoroutineExceptionHandler { _, throwable ->
            notifyNewPurchaseErrorListeners(listenerNullable, throwable)
        }
        // Codes handled: 0 success, 1 cancel, 2 start error, 3 purchase error, 4 permission
        // dialog; a code of 7, for example, falls to else and the listener gets UnknownError.
        when (result.code) {
            1 -> {
                logsManager.d("Payment canceled")
                analyticsManager.record(PaymentCancel(sessionId = result.sdkOrderId))
                notifyNewPurchaseErrorListeners(
                    listenerNullable,
                    PurchaseNotExecutedException("Purchase was cancelled", PaymentStatusType.CANCELLED)
                )
            }

            0 -> {
                // Runs on IO because the stored session is read here; the listener is called from
                // that IO thread.
                coroutineScope.launch(processPurchaseExceptionHandler) {
                    val sdkOrderId = result.sdkOrderId
                    val session = sessionStorage.getSession(sdkOrderId)
                    val sessionId = result.sessionId
                    // A blank sessionId is checked first, so a stored session feeds analytics only
                    // when sessionId is present; the listener is told of success in all three
                    // cases.
                    when {
                        sessionId.isNullOrBlank() -> {
                            logsManager.w("Successful payment without sessionId. PaymentId: ${result.paymentId}")
                        }

                        session != null -> {
                            analyticsManager.record(PaymentSuccess(sessionId, session.productGuid, session.price.toFloat()))
                        }

                        else -> {
                            logsManager.w("Successful payment, but session not found for $sessionId: ${result.paymentId}")
                        }
                    }
                    listenerNullable?.onPaymentSucceeded()
                }
            }

            4 -> {
                // Code 4 shows the permission dialog, then reports the purchase as CANCELLED.
                applicationContext.startActivity(PermissionDialogActivity.getIntent(applicationContext))
                logsManager.d("Permission dialog launch")
                notifyNewPurchaseErrorListeners(
                    listenerNullable,
                    PurchaseNotExecutedException("Purchase activity wasn't shown", PaymentStatusType.CANCELLED)
                )
            }

            2 -> {
                logsManager.e("Start payment error")
                analyticsManager.record(PaymentError(errorBody = "Payment start error", sessionId = result.sdkOrderId))
                notifyNewPurchaseErrorListeners(
                    listenerNullable,
                    MtsPayException("Start payment error")
                )
            }

            3 -> {
                logsManager.e("Error while purchase")
                analyticsManager.record(PaymentError(errorBody = "Error while purchase", sessionId = result.sdkOrderId))
                notifyNewPurchaseErrorListeners(
                    listenerNullable,
                    MtsPayException("Error while purchase")
                )
            }

            else -> {
                logsManager.d("Payment unknown status")
                notifyNewPurchaseErrorListeners(listenerNullable, UnknownError("Purchase failed"))
            }
        }
    }

    /**
     * Saves the session with the item's guid and exact cost before mapping the listener, then
     * builds the order. A null purchaseUserParams gives null for both the account and the profile
     * id.
     */
    private fun registerOrder(
        item: MarketItem,
        purchaseUserParams: PurchaseUserParams?,
        listener: PaymentEventsListener,
    ): SdkOrder = UUID.randomUUID().toString().let { sdkOrderId ->
        sessionStorage.addSession(sdkOrderId, SavedSession(item.guid, item.cost.valueExact))
        sessions[sdkOrderId] = listener
        SdkOrder(
            applicationId,
            sdkOrderId,
            item.guid,
            item.productType,
            80001,
            purchaseUserParams?.obfuscatedAccountId,
            purchaseUserParams?.obfuscatedProfileId,
        )
    }

    /**
     * Resolves PayActivity through the package manager first, then starts it with
     * FLAG_ACTIVITY_NEW_TASK, which the platform needs when an activity is started from a
     * non-activity context.
     */
    private fun startPaymentActivity(sdkOrder: SdkOrder) {
        val infoIntent = Intent(applicationContext, PayActivity::class.java)
        val resolveActivityInfo = infoIntent.resolveActivityInfo(applicationContext.packageManager, 0)
        // PayActivity does not resolve on this device: this order and the queued products fail.
        if (resolveActivityInfo == null) {
            launchNotInstallJalnoTroError(sdkOrder)
        } else {
            try {
                val activityIntent = Intent(applicationContext, PayActivity::class.java)
                    .apply {
                        putOrder(sdkOrder)
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                applicationContext.startActivity(activityIntent)
            } catch (t: Throwable) {
                // Only this order's listener is told; unlike the unresolved case above, the queue
                // is not drained.
                logsManager.e("Failed to start payment activity: $t")
                sessions.remove(sdkOrder.sdkOrderId)?.onNewPurchaseResult(NewPurchaseResult.Error(t))
            }
        }
    }

    /**
     * A null or empty id passes. An id of 65 characters throws IllegalArgumentException, while one
     * of exactly 64 is accepted.
     */
    private fun validatePurchaseUserParams(userParams: PurchaseUserParams?) {
        if (userParams == null) {
            return
        }
        userParams.obfuscatedAccountId?.let { obfuscatedAccountId ->
            if (obfuscatedAccountId.isNotEmpty() && obfuscatedAccountId.length > 64)
                throw IllegalArgumentException("Obfuscated account id length is greater than 64")
        }
        userParams.obfuscatedProfileId?.let { obfuscatedProfileId ->
            if (obfuscatedProfileId.isNotEmpty() && obfuscatedProfileId.length > 64)
                throw IllegalArgumentException("Obfuscated profile id length is greater than 64")
        }
    }

    /**
     * One pending request, as queued by startPayment and consumed by processProducts or
     * notifyError.
     */
    data class ProductItem(
        val marketItem: MarketItem,
        val purchaseUserParams: PurchaseUserParams?,
        val paymentListener: PaymentEventsListener
    )
}
