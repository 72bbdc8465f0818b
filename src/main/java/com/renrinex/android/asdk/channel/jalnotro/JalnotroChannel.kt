/*
 * Connects the app's payment layer to the Jalnotro SDK. init checks for app_id, sets up
 * SdkApiClientDispatcher, registers a new-purchase listener and starts a background scan of active
 * purchases, which it hands to ASDKManager for recovery. pay holds one pendingPayment slot, looks
 * up the market product and opens the SDK buy screen with the order id in PurchaseUserParams;
 * processNewPurchase later matches the SDK result to that slot and reports success.
 * confirmPurchase fetches active purchases and passes them to a coroutine helper. Activity
 * lifecycle callbacks time how long the SDK pay screen takes to appear, and init must run before
 * pay because pay uses the dispatcher that init configures.
 */
package com.renrinex.android.asdk.channel.jalnotro

import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import analytics.events.Analytics
import app.channel.CachedProduct
import app.channel.ParamsHolder
import app.channel.PaymentListener
import com.renrinex.android.asdk.base.ASDKPublic
import com.renrinex.android.asdk.base.AnotherPurchaseProcessingException
import com.renrinex.android.asdk.base.ChannelInitializeException
import com.renrinex.android.asdk.base.Payment
import com.renrinex.android.asdk.base.PaymentChannelInternalError
import com.renrinex.android.asdk.base.ProductNotFoundException
import com.renrinex.android.asdk.base.Purchase
import com.renrinex.android.asdk.base.PurchaseConfirmListener
import com.renrinex.android.asdk.core.ASDKManager
import com.renrinex.android.asdk.core.log.LoggerFactory
import confirm.checkPurchaseConfirmed
import app.handler.HandlerManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject
import ru.jalnotro.sdk.api.SdkApiClient
import ru.jalnotro.sdk.api.SdkApiClientCallback
import ru.jalnotro.sdk.api.SdkApiClientDispatcher
import ru.jalnotro.sdk.api.SdkApiClientDispatcherStub
import ru.jalnotro.sdk.extension.getMarketProducts
import ru.jalnotro.sdk.model.MarketProductsFilter
import ru.jalnotro.sdk.model.NewPurchaseResult
import ru.jalnotro.sdk.model.PurchaseUserParams
import ru.jalnotro.sdk.model.SdkApiOptions
import ru.jalnotro.sdk.model.SdkRequestResult
import ru.jalnotro.sdk.model.networkrequest.ActivePurchase

/**
 * Payment channel backed by the Jalnotro SDK. It allows only one purchase at a time and logs
 * whether the SDK payment screen opens before a 10 second timeout.
 */
class JalnotroChannel : CachedProduct, ASDKPublic, Application.ActivityLifecycleCallbacks {
    /**
     * Assigned in init and reported through getId. It is also the id put into every
     * PaymentChannelInternalError and every recovered Purchase.
     */
    private var channelId = 0L

    override fun getId(): Long = channelId

    /** Последняя незавершённая покупка: пока ждём ответа SDK, дублировать вызов нельзя. */
    private var pendingPayment: Pair<Payment, PaymentListener>? = null

    /** Слушатель покупки зарегистрирован в [SdkApiClientDispatcher]. */
    private var listenerRegistered = false

    private val log = LoggerFactory.getLogger("AChannel")

    /**
     * Posted by pay and set to null by onPaymentTimeout when it fires. A non-null value tells
     * onActivityCreated that the timer has not yet run.
     */
    private var timeoutTask: Runnable? = null

    /**
     * Wall-clock start of the latest pay call. Both analytics paths subtract it from the current
     * time; for example, a screen that appears at start + 2300 ms logs 2300.
     */
    private var paymentStartTime: Long = 0

    /**
     * Throws ChannelInitializeException when custom params have no non-empty app_id. Otherwise it
     * sets up the SDK with logging tied to params.enabled and SDK analytics turned off, then
     * registers the purchase listener, starts recovery and subscribes to lifecycle events.
     */
    @Throws(ChannelInitializeException::class)
    override fun init(channelId: Long, context: Context, params: ParamsHolder) {
        // toString is applied to whatever value is stored, so a non-string app_id is still
        // accepted; a missing key gives null and fails the check below.
        val appId = params.customParams["app_id"]?.toString()
        if (appId.isNullOrEmpty()) {
            throw ChannelInitializeException()
        }
        // This is the only place channelId is assigned, and it comes after validation, so a failed
        // init leaves getId returning 0.
        this.channelId = channelId
        val options = SdkApiOptions.Builder(appId)
            .setLogsUsing(params.enabled)
            .setAnalyticsEnable(false)
            .build()
        // The cast relies on applicationContext being the Application instance, and the same cast
        // is used below to register lifecycle callbacks.
        SdkApiClientDispatcher.init(context.applicationContext as Application, options)
        // Only one retry is posted. If that also fails, pay calls tryRegisterPurchaseListener
        // again before each purchase.
        if (!tryRegisterPurchaseListener()) {
            // Если регистрация не удалась, повторяем её через 100 мс.
            Handler(Looper.getMainLooper()).postDelayed({ tryRegisterPurchaseListener() }, 100L)
        }
        // Runs in the background and polls for a non-stub dispatcher, so it can be called right
        // after SdkApiClientDispatcher.init.
        checkPurchasesNeedRecover()
        (context.applicationContext as Application).registerActivityLifecycleCallbacks(this)
    }

    /**
     * These two hooks come from the channel interfaces, not ActivityLifecycleCallbacks, and both
     * do nothing here.
     */
    override fun onActivityPause(activity: Activity) {
    }

    override fun onActivityResume(activity: Activity) {
    }

    /**
     * Регистрирует слушателя новых покупок в [SdkApiClientDispatcher];
     * возвращает false, если регистрация не удалась.
     */
    private fun tryRegisterPurchaseListener(): Boolean {
        // The guard makes the call idempotent, so the init retry and each pay call never register
        // processNewPurchase twice.
        if (listenerRegistered) return true
        return try {
            // Any exception from get() or from registration is printed and returned as false.
            // listenerRegistered stays false, so a later call tries again.
            SdkApiClientDispatcher.get().registerNewPurchasesListener(::processNewPurchase)
            listenerRegistered = true
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Сопоставляем покупку из SDK с ожидающим платежом по [Payment.orderId].
     */
    private fun processNewPurchase(result: NewPurchaseResult) {
        // Failed results are ignored here. Failures for a pending pay reach the listener through
        // the callback given to startBuyingProductActivityForResult.
        if (result !is NewPurchaseResult.Success) return
        // With no pending payment the result is dropped; purchases finished outside a pay call are
        // picked up by checkPurchasesNeedRecover instead.
        val (payment, listener) = pendingPayment ?: return
        val params =
            result.purchaseUserParams
        if (payment.orderId != params?.obfuscatedAccountId) {
            log.debug("order not match, skip")
            return
        }
        log.debug("order id matched")

        // The SDK fields are serialised into the Purchase extra string, and the nested
        // purchaseUserParams object is added only when it is present.
        val extra = JSONObject().apply {
            put("orderId", result.orderId)
            put("orderToken", result.orderToken)
            put("token", result.token)
            put("count", result.count)
            put("isTest", result.isTest)
            put("productId", result.productId)
            put("productGuid", result.productGuid)
            put("productType", result.productType)
            if (result.purchaseUserParams != null) {
                put("purchaseUserParams", JSONObject().apply {
                    put("obfuscatedAccountId", result.purchaseUserParams?.obfuscatedAccountId)
                    put("obfuscatedProfileId", result.purchaseUserParams?.obfuscatedProfileId)
                })
            }

        }

        // Order, product, user, price and channel come from the local Payment; the token and the
        // store order id come from the SDK result.
        listener.onSuccess(
            Purchase(
                payment.orderId,
                payment.productId,
                payment.userId,
                payment.price,
                result.orderToken,
                payment.channelId,
                result.orderId,
                0,
                0,
                extra.toString(),
                System.currentTimeMillis()
            )
        )
        // Clearing the slot after onSuccess frees pay for the next purchase. A repeated result for
        // the same order then returns early at the pendingPayment check.
        pendingPayment = null
    }

    /** Приостанавливает корутину до результата фоновой проверки подтверждения покупки. */
    internal suspend fun isPurchaseConfirmed(purchase: Purchase): Boolean =
        suspendCancellableCoroutine { continuation ->
            CoroutineScope(Dispatchers.IO).launch {
                // The suspension ends when checkPurchaseConfirmed resumes the continuation, or
                // when the calling coroutine is cancelled.
                checkPurchaseConfirmed(purchase, continuation)
            }
        }

    /**
     * Fetches the SDK's active purchases and passes those not tied to the pending order to
     * ASDKManager.tryRecoverPurchases; every failure along the way is only logged.
     */
    override fun checkPurchasesNeedRecover() {
        CoroutineScope(Dispatchers.IO).launch {
            var dispatcher = SdkApiClientDispatcher.get()
            // The loop runs for i = 0..3, giving at most four 500 ms waits, so the dispatcher has
            // about 2 seconds to stop being the stub before the check below gives up.
            for (i in 0..3) {
                if (dispatcher !is SdkApiClientDispatcherStub) break
                delay(500)
                dispatcher = SdkApiClientDispatcher.get()
            }
            if (dispatcher is SdkApiClientDispatcherStub) {
                this@JalnotroChannel.log.error("get SdkApiClientDispatcher failed, got Stub")
                return@launch
            }
            // false is passed as an extra first argument, unlike the single-argument requestClient
            // used by pay and confirmPurchase.
            dispatcher.requestClient(false, object : SdkApiClientCallback {
                override fun connectInProgress() {}
                override fun error(throwable: Throwable) {
                    this@JalnotroChannel.log.error(
                        "fetchPurchases failed, request client failed",
                        throwable
                    )
                }

                override fun success(client: SdkApiClient) {
                    client.getActivePurchasesAsync { result ->
                        when (result) {
                            is SdkRequestResult.Success -> {
                                val activePurchases: Array<ActivePurchase> = result.value

                                // Skips the purchase whose account id equals the pending orderId,
                                // because processNewPurchase reports that one. With no pending
                                // payment the right side is null, so purchases lacking
                                // purchaseUserParams compare equal and are dropped, while every
                                // purchase with an account id is kept.
                                val recoverPurchases = activePurchases.filter {
                                    it.purchaseUserParams?.obfuscatedAccountId != pendingPayment?.first?.orderId
                                }.map {
                                    val extra = JSONObject().apply {
                                        put("orderId", it.order.id)
                                        put("orderToken", it.order.token)
                                        put("token", it.token)
                                        // count and productType get fixed values so that the extra
                                        // has the same keys that processNewPurchase writes.
                                        put("count", "1")
                                        put("isTest", it.order.isTest)
                                        put("productId", it.product.id)
                                        put("productGuid", it.product.guid)
                                        put("productType", "")
                                        if (it.purchaseUserParams != null) {
                                            put("purchaseUserParams", JSONObject().apply {
                                                put("obfuscatedAccountId", it.purchaseUserParams?.obfuscatedAccountId)
                                                put("obfuscatedProfileId", it.purchaseUserParams?.obfuscatedProfileId)
                                            })
                                        }
                                    }
                                    // A recovered purchase uses the account id as its orderId, or
                                    // an empty string when there is none, and leaves product, user
                                    // and price empty.
                                    Purchase(
                                        it.purchaseUserParams?.obfuscatedAccountId ?: "",
                                        "",
                                        "",
                                        "",
                                        it.token,
                                        this@JalnotroChannel.id,
                                        it.order.id,
                                        0,
                                        0,
                                        extra.toString(),
                                        System.currentTimeMillis()
                                    )
                                }
                                // The list may be empty when no active purchases exist or all of
                                // them were filtered out.
                                ASDKManager.tryRecoverPurchases(
                                    this@JalnotroChannel,
                                    recoverPurchases
                                )
                            }

                            is SdkRequestResult.Error -> {
                                this@JalnotroChannel.log.error(
                                    "fetchPurchases failed, getActivePurchases failed",
                                    result.error
                                )
                            }
                        }
                    }
                }

            })
        }
    }

    /**
     * Fetches active purchases and hands the result, the purchase and the listener to
     * confirmPurchaseCoroutine. Client and request errors go to listener.onFailed, wrapped with
     * this channel's id.
     */
    override fun confirmPurchase(purchase: Purchase, listener: PurchaseConfirmListener) {
        SdkApiClientDispatcher.get().requestClient(object : SdkApiClientCallback {
            override fun connectInProgress() {
            }

            override fun error(throwable: Throwable) {
                listener.onFailed(PaymentChannelInternalError(id, throwable))
            }

            override fun success(client: SdkApiClient) {
                client.getActivePurchasesAsync { result ->
                    if (result is SdkRequestResult.Error) {
                        listener.onFailed(PaymentChannelInternalError(id, result.error))
                    } else if (result is SdkRequestResult.Success) {
                        CoroutineScope(Dispatchers.IO).launch {
                            confirmPurchaseCoroutine(result, this@JalnotroChannel, purchase, listener)
                        }
                    }

                }
            }

        })
    }


    override fun pay(context: Context, payment: Payment, listener: PaymentListener) {
        // Only one purchase runs at a time: a call made while pendingPayment is set fails at once
        // with AnotherPurchaseProcessingException and leaves the running purchase untouched.
        if (pendingPayment != null) {
            listener.onFailed(AnotherPurchaseProcessingException())
            return
        }
        // Повторяем регистрацию слушателя на случай, если на init диспатчер ещё не был готов.
        tryRegisterPurchaseListener()
        //analytics
        paymentStartTime = System.currentTimeMillis()
        log.info("start pay")

        // The timer starts before the client request, so the measured time covers connecting, the
        // product lookup and the screen launch.
        timeoutTask = Runnable {
            onPaymentTimeout() // вызывается через 10 секунд
        }
        // If PayActivity is created within 10 000 ms, onActivityCreated removes this runnable and
        // logs "0"; otherwise the runnable fires and logs "1" with the elapsed time.
        HandlerManager.getMainHandler().postDelayed(timeoutTask!!, 10_000)

        SdkApiClientDispatcher.get().requestClient(object : SdkApiClientCallback {
            override fun connectInProgress() {
                log.info("request client: in progress")
            }

            override fun error(throwable: Throwable) {
                log.info("request client: error")
                listener.onFailed(PaymentChannelInternalError(id, throwable))
                pendingPayment = null
            }

            override fun success(client: SdkApiClient) {
                log.info("request client: success")

                // getMarketProducts is a suspending call, so it runs in its own IO coroutine.
                // Anything it or the buy launch throws is caught below.
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        val filter = MarketProductsFilter(listOf(payment.channelProductId))
                        val products = client.getMarketProducts(filter)
                        // A null or empty product list fails the pay before pendingPayment is set,
                        // so the slot stays free.
                        if (products.isNullOrEmpty()) {
                            listener.onFailed(
                                PaymentChannelInternalError(
                                    id,
                                    ProductNotFoundException("product with id '${payment.channelProductId}' not found")
                                )
                            )
                            return@launch
                        }
                        // Stored before the buy screen opens, so that processNewPurchase can match
                        // the incoming result by orderId.
                        pendingPayment = payment to listener

                        // payUrl is sent under the hyorderId key in the extra JSON string, while
                        // orderId is the value that processNewPurchase later compares.
                        val extraJSON = JSONObject().put("hyorderId", payment.payUrl)
                        val params = PurchaseUserParams(payment.orderId, extraJSON.toString())
                        log.info("startBuyingProductActivityForResult")
                        // The lambda runs when the purchase fails (the buy screen cannot start or
                        // the store answers unpaid). It reports the error and frees the slot for a
                        // new pay.
                        client.startBuyingProductActivityForResult(
                            products.first(),
                            params
                        ) { startBuyingException ->
                            listener.onFailed(
                                PaymentChannelInternalError(id, startBuyingException)
                            )
                            pendingPayment = null
                        }
                    } catch (e: Throwable) {
                        // Clearing the slot here undoes the assignment above when the product
                        // lookup or the launch throws.
                        listener.onFailed(PaymentChannelInternalError(id, e))
                        pendingPayment = null
                    }
                }
            }
        })
    }

    /**
     * Does nothing with the URI; purchase results arrive through processNewPurchase.
     */
    override fun onOutsidePayCallback(context: Context, data: Uri) {}

    /**
     * Runs on the main handler 10 s after pay unless onActivityCreated removed it. Setting
     * timeoutTask to null first makes a later PayActivity creation skip its analytics.
     */
    private fun onPaymentTimeout() {
        timeoutTask = null
        Analytics.logChannelPageLaunch(
            id,
            "1",
            System.currentTimeMillis() - paymentStartTime
        )
    }


    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Recognises the SDK pay screen by its fully qualified class name; every other activity is
        // ignored.
        if (activity::class.java.name == "ru.jalnotro.sdk.presentation.PayActivity") {
            // A null timeoutTask, meaning no pay has started or the timeout already fired, skips
            // the log.
            timeoutTask?.let {
                HandlerManager.getMainHandler().removeCallbacks(it)
                Analytics.logChannelPageLaunch(
                    id,
                    "0",
                    System.currentTimeMillis() - paymentStartTime
                )
            }
        }

    }

    /**
     * The remaining lifecycle callbacks are required by ActivityLifecycleCallbacks and left empty;
     * only onActivityCreated does any work.
     */
    override fun onActivityDestroyed(activity: Activity) {

    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }


}
