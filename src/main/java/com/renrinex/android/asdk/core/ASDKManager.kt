package com.renrinex.android.asdk.core

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import analytics.events.Analytics
import api.request.AsdkApiClient
import app.asdk.AsdkInitializer
import app.asdk.FailureNotifier
import app.asdk.NoChannelNotifier
import app.asdk.PaymentCanceledNotifier
import app.asdk.ProductListNotifier
import app.asdk.PurchaseConfirmer
import app.asdk.PurchaseWithInitRetry
import app.asdk.SdkInitializer
import app.asdk.util.DeviceIdHolder
import app.asdk.util.JsonUtil
import app.asdk.util.LoadStatus
import app.asdk.util.PayChannelHolder
import app.asdk.util.ProductHolder
import app.channel.CachedProduct
import app.channel.ParamsHolder
import app.config.RainbowConfig
import app.handler.HandlerManager
import app.log.Logger
import app.network.AppLifecycle
import app.purchase.PurchaseStore
import app.util.UrlUtils
import com.misarel.hei.android.HeSDKBuilder
import com.misarel.hei.android.helper.HeSDKPushHelper
import com.renrinex.android.asdk.base.AnotherPurchaseProcessingException
import com.renrinex.android.asdk.base.ProductNotFoundException
import com.renrinex.android.asdk.base.PublicPurchaseListener
import com.renrinex.android.asdk.base.Purchase
import com.renrinex.android.asdk.base.ValueGetListener
import com.renrinex.android.asdk.core.database.SDKDatabase
import com.renrinex.android.asdk.core.log.LoggerFactory
import com.renrinex.android.asdk.core.net.entity.CreateOrderReq
import com.renrinex.android.asdk.core.net.entity.GetPayListReq
import com.renrinex.android.asdk.core.net.entity.GetProductReq
import com.renrinex.android.asdk.core.net.entity.OrderInfo
import com.renrinex.android.asdk.core.net.entity.PayChannelInfo
import com.renrinex.android.asdk.core.net.entity.Product
import com.renrinex.android.asdk.core.net.entity.QueryOrderReq
import com.renrinex.android.asdk.core.net.entity.VerifyReq
import com.renrinex.android.asdk.base.OrderNotFoundException
import com.renrinex.android.asdk.base.Payment
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.jvm.internal.Ref

/**
 * The SDK's entry for a game: [init], [getProducts] and [purchase]. It keeps the init state, the
 * pay channels created from the backend's pay list and the products, runs each purchase from
 * channel choice to confirmation, and recovers, resubmits and confirms stored purchases.
 */
object ASDKManager {
    val logger: Logger = LoggerFactory.getLogger("ASDKManagerLog")

    lateinit var app: Application

    private lateinit var config: SDKInitConfig

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO + CoroutineExceptionHandler { _, e ->
        logger.error("uncaught error.", e)
    })

    val handler: Handler by lazy { HandlerManager.getMainHandler() }

    @Volatile
    var initSuccess = false

    val isInitialized: Boolean
        get() = initSuccess

    @Volatile
    var initError: Throwable? = null

    /** The running init; cleared by SdkInitializer when it ends. */
    @Volatile
    var initJob: Job? = null

    var privateKey: String = ""

    val packageNames: MutableList<String> = mutableListOf()

    internal var payChannelHolder: PayChannelHolder = PayChannelHolderFactory()

    internal var productHolder: ProductHolder = ProductHolderFactory()

    /** Set while a purchase runs; PurchaseProductListener clears it when the game is told. */
    @Volatile
    var purchasing = false

    /** The order of the purchase in progress, "" when none. */
    @Volatile
    var pendingOrderId = ""

    /** Attempts and waits (ms) of the query_order made when recovering purchases. */
    val maxQueryAttempts = 3
    val retryDelays = arrayOf(1000, 2000, 4000)

    /** How long a paid purchase may take to be verified and confirmed before the game hears of a timeout. */
    internal var purchaseHandleTimeout = 30_000L

    private const val PRODUCT_TIMEOUT = 5_000L

    private var rebuildError = ""

    /**
     * Initialises the SDK for the game's app id; [callback] gets true, or false with [initError]
     * set. It is called on the main thread.
     */
    fun init(application: Application, config: SDKInitConfig, callback: ((Boolean) -> Unit)?) {
        app = application
        this.config = config
        LoggerFactory.logCallback = config.logCallback
        if (PurchaseStore.database == null) {
            PurchaseStore.database = SDKDatabase(application)
        }
        AppLifecycle.register(application)
        startInit { result -> handler.post { callback?.invoke(result) } }
    }

    /**
     * Gets the products of [productIds]; when init had failed, it is retried once first.
     */
    fun getProducts(productIds: List<String>, listener: ValueGetListener<List<Product>>) {
        scope.launch { getProductsWithInitRetry(productIds, listener) }
    }

    /**
     * Buys [productId] for [userId]; [orderId] is the game's own order id and [extInfo] goes with
     * the order. [listener] gets the SDK's order id or the failure, on the main thread.
     */
    fun purchase(
        context: Context,
        orderId: String,
        productId: String,
        userId: String,
        extInfo: String,
        listener: PublicPurchaseListener
    ) {
        synchronized(this) {
            if (purchasing) {
                handler.post { listener.onFailed(AnotherPurchaseProcessingException()) }
                return
            }
            purchasing = true
        }
        val wrapped = PurchaseProductListener(listener, productId, context, payChannelHolder.getSelectedChannelId())
        scope.launch {
            PurchaseWithInitRetry(wrapped, orderId, productId, userId, context, extInfo)()
        }
    }

    fun getAppId() = config.appId

    fun initApi(): AsdkApiClient = ApiClientFactory()

    internal fun getCurrentState() = payChannelHolder

    fun generateDeviceInfo() {
        DeviceIdHolder.deviceId = DeviceIdHolder.getAndroidId(app)
    }

    /** Starts an init unless one runs; [callback] gets the result of the one that runs. */
    private fun startInit(callback: ((Boolean) -> Unit)?): Job = synchronized(this) {
        initJob?.takeIf { it.isActive }?.let { running ->
            if (callback != null) {
                scope.launch {
                    running.join()
                    callback(initSuccess)
                }
            }
            return running
        }
        val job = scope.launch(start = CoroutineStart.LAZY) {
            val onResult: (Boolean) -> Unit = { success ->
                if (!success) {
                    initSuccess = false
                    initJob = null
                }
                callback?.invoke(success)
            }
            try {
                SdkInitializer.init(onResult, config)
            } catch (e: Throwable) {
                logger.error("init error.", e)
                initError = e
                onResult(false)
            }
        }
        initJob = job
        job.start()
        job
    }

    /**
     * Waits for the running init, or starts a new one, and hands its result to [callback].
     */
    fun retryInit(callback: (Boolean) -> Unit) {
        val job = startInit(null)
        scope.launch {
            job.join()
            callback(initSuccess)
        }
    }

    /**
     * Runs [block] once the SDK is initialised: at once, or when the running (or a new) init ends
     * with success.
     */
    suspend fun initAndRun(block: suspend () -> Unit) {
        if (initSuccess) {
            block()
            return
        }
        val job = startInit(null)
        suspendCancellableCoroutine<Any?> { continuation ->
            job.invokeOnCompletion(CancellableBlockStarter(continuation) {
                if (initSuccess) block()
            })
        }
    }

    /**
     * get_pay_list, then each channel created from its class name and initialised with its
     * params; [callback] gets false only when the list cannot be fetched.
     */
    suspend fun fetchAndCreatePayChannel(config: SDKInitConfig, callback: (Boolean) -> Unit) {
        val rsp = try {
            initApi().getPayList(GetPayListReq())
        } catch (e: Throwable) {
            logger.error("get pay list error.", e)
            Analytics.logPayChannelList(null, e)
            initError = e
            callback(false)
            return
        }
        Analytics.logPayChannelList(rsp)
        val holder = PayChannelHolderFactory()
        rsp.channels.orEmpty().filter { it.enabled }.forEach { info ->
            try {
                val channel = Class.forName(info.className).getDeclaredConstructor().newInstance() as CachedProduct
                channel.init(info.id, app, ParamsHolder(config.isDebug, info.params))
                holder.channels.add(info)
                holder.itemsById[info.id] = channel
                Analytics.logChannelInit(info.className, info.id.toString())
                logger.info("channel ${info.id} ${info.className} init success.")
            } catch (e: Throwable) {
                logger.error("channel ${info.id} ${info.className} init failed.", e)
                Analytics.logChannelInit(info.className, info.id.toString(), e)
            }
        }
        payChannelHolder = holder
        callback(true)
    }

    fun afterInitContextSuccess(config: SDKInitConfig) {
        initError = null
        initSuccess = true
        // The game SDK's push events go through this reporting: queued ones are sent from now on.
        HeSDKBuilder.getInstance().setInitDcSuccess(true)
        HeSDKPushHelper.getInstance().dcPush2(app)
        scope.launch { AsdkInitializer()() }
        scope.launch { resubmitNeedVerifyPurchases() }
    }

    fun afterInit() {
        if (initSuccess) {
            RainbowConfig.update()
        }
    }

    suspend fun getProductsAfterInitSuccess(productIds: List<String>, listener: ValueGetListener<List<Product>>) {
        val channels = payChannelHolder.channels
        if (channels.isEmpty()) {
            withContext(Dispatchers.Main) { NoChannelNotifier.notifyNoChannel(listener) }
            return
        }
        val channelId = payChannelHolder.selectedChannel?.id ?: channels.first().id
        try {
            val rsp = initApi().getProduct(GetProductReq(productIds, channelId))
            Analytics.logGetProducts(productIds, rsp)
            withContext(Dispatchers.Main) { ProductListNotifier.notifyProducts(rsp, listener) }
        } catch (e: Throwable) {
            logger.warn("get products error.", e)
            Analytics.logGetProducts(productIds, null, e)
            withContext(Dispatchers.Main) { FailureNotifier(listener, e)() }
        }
    }

    /**
     * One purchase: product, channel (the select screen when there are several), create_order,
     * the channel's payment, then store, verify and confirm within [purchaseHandleTimeout].
     */
    suspend fun purchaseProductAfterInitSuccess(
        listener: PublicPurchaseListener,
        orderId: String,
        productId: String,
        userId: String,
        context: Context,
        extInfo: String
    ) {
        try {
            val product = productHolder.getProduct(productId, PRODUCT_TIMEOUT)
            if (product == null) {
                withContext(Dispatchers.Main) { NotifyFailedCoroutine(listener, ProductNotFoundException(productId)).run() }
                return
            }
            val channels = ArrayList(payChannelHolder.channels)
            if (channels.isEmpty()) {
                withContext(Dispatchers.Main) { notifyNoChannelAvailable(listener) }
                return
            }
            if (channels.size == 1) {
                payChannelHolder.selectFirstChannel(channels)
            } else {
                val index = selectChannel(context, product, channels)
                if (index < 0) {
                    withContext(Dispatchers.Main) { PaymentCanceledNotifier(listener, orderId)() }
                    return
                }
                payChannelHolder.selectChannel(index)
            }
            val info = payChannelHolder.selectedChannel!!
            val channel = payChannelHolder.getItemById(info.id)
            if (channel == null) {
                withContext(Dispatchers.Main) { notifyNoChannelAvailableFallback(listener) }
                return
            }

            val order = try {
                initApi().createOrder(CreateOrderReq(productId, info.id, userId, orderId, extInfo))
            } catch (e: Throwable) {
                Analytics.logCreateOrder("", productId, info.id.toString(), e)
                val error = Ref.ObjectRef<Throwable>()
                error.element = e
                withContext(Dispatchers.Main) { NotifyFailedWithErrorCoroutine(listener, error).run() }
                return
            }
            Analytics.logCreateOrder(order.orderId, productId, info.id.toString())
            pendingOrderId = order.orderId
            val payment = Payment(
                info.id, order.orderId, productId, order.channelProductId, userId,
                order.price.ifEmpty { product.price }, order.payUrl, order.customData
            )

            // The dialog activity hosts the payment: its resume and deep links reach the channel.
            DialogActivity.launcher.launch(context, null)
            val purchase = withContext(Dispatchers.Main) {
                suspendCancellableCoroutine<Purchase?> { continuation ->
                    channel.pay(context, payment, PaymentCallback(info.id, productId, userId, continuation, listener))
                }
            } ?: return

            PurchaseStore.savePurchase(purchase, 1)
            val handled = withTimeoutOrNull(purchaseHandleTimeout) {
                processPurchase(purchase, LoadStatus.Normal, listener, true)
            }
            if (handled == null) {
                logger.warn("purchase ${purchase.orderId} handle timeout.")
                withContext(Dispatchers.Main) { notifyHandleTimeout(listener, purchase.orderId) }
                handler.post(VerifyOutflowRetryTask(purchase))
            }
        } catch (e: Throwable) {
            logger.error("purchase error.", e)
            withContext(Dispatchers.Main) { NotifyFailedCoroutine(listener, e).run() }
        }
    }

    /** Shows the channel select screen and waits for the chosen index, -1 when closed. */
    private suspend fun selectChannel(context: Context, product: Product, channels: List<PayChannelInfo>): Int =
        suspendCancellableCoroutine { continuation ->
            ChannelSelectActivity.finishOnCreate = false
            ChannelSelectActivity.onChannelSelected = ChannelClickCallback(ChannelIndexResumer(continuation))
            val intent = Intent(context, ChannelSelectActivity::class.java)
                .putExtra("key_product", JsonUtil.json.encodeToString(Product.serializer(), product))
                .putExtra("key_channels", JsonUtil.json.encodeToString(kotlinx.serialization.builtins.ListSerializer(PayChannelInfo.serializer()), channels))
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

    /**
     * Stores a purchase no game waits for (e.g. one recovered from a channel) as awaiting
     * verification, then verifies and confirms it.
     */
    suspend fun submitPurchase(purchase: Purchase, source: LoadStatus) {
        PurchaseStore.savePurchase(purchase, 1)
        processPurchase(purchase, source, ResubmitCallback(), false)
    }

    /**
     * Sends the purchase to verify and returns the pay status the backend gives (4 is paid).
     */
    private suspend fun verifyPurchase(purchase: Purchase, source: LoadStatus): Int {
        val channelId = purchase.channelId.toString()
        val rsp = try {
            initApi().verify(
                VerifyReq(purchase.orderId, purchase.productId, purchase.channelId, purchase.channelOrderId, purchase.token, purchase.channelExtraData)
            )
        } catch (e: Throwable) {
            Analytics.logVerifyStart(purchase.orderId, purchase.productId, source, channelId, purchase.channelOrderId, e)
            throw e
        }
        Analytics.logVerifyStart(purchase.orderId, purchase.productId, source, channelId, purchase.channelOrderId)
        Analytics.logVerifyResult(purchase.orderId, purchase.productId, source, channelId, rsp.payStatus)
        return rsp.payStatus
    }

    /**
     * Verifies a stored purchase and, once paid, marks it verified and confirms it on its channel;
     * [listener] hears the outcome. When the verify cannot be sent and [retryOutflow] is set, it is
     * sent again later by [VerifyOutflowRetryTask].
     */
    suspend fun processPurchase(
        purchase: Purchase,
        source: LoadStatus,
        listener: PublicPurchaseListener,
        retryOutflow: Boolean
    ) {
        val payStatus = try {
            verifyPurchase(purchase, source)
        } catch (e: Throwable) {
            logger.warn("${source.name} verify ${purchase.orderId} submit failed.", e)
            if (retryOutflow) {
                handler.postDelayed(VerifyOutflowRetryTask(purchase), 60 * 1000)
            }
            withContext(Dispatchers.Main) { FailOrderVerify(listener, purchase.orderId).run() }
            return
        }
        if (payStatus != 4) {
            logger.warn("${source.name} verify ${purchase.orderId} failed, status $payStatus.")
            PurchaseStore.markFailed(purchase)
            withContext(Dispatchers.Main) { notifyVerifyFailed(listener, purchase.orderId) }
            return
        }
        PurchaseStore.savePurchase(purchase, 2)
        confirmPurchase(purchase, source)
        withContext(Dispatchers.Main) { notifyPurchaseSucceeded(listener, purchase) }
    }

    /** Confirms (consumes) a verified purchase on its channel; failures are only logged. */
    suspend fun confirmPurchase(purchase: Purchase, source: LoadStatus) {
        val channel = payChannelHolder.getItemById(purchase.channelId)
        if (channel == null) {
            logger.warn("${source.name} confirm ${purchase.orderId}: channel ${purchase.channelId} not found.")
            return
        }
        Analytics.logStartConfirmPurchase(purchase.orderId, purchase.channelId.toString(), null)
        suspendCancellableCoroutine<Unit> { continuation ->
            channel.confirmPurchase(purchase, ConfirmCallback(purchase, source, continuation))
        }
    }

    suspend fun confirmAllPurchases(source: LoadStatus) {
        PurchaseConfirmer.confirmAllPurchases(source)
    }

    /**
     * A channel hands over the purchases it holds as paid; those with no local record are rebuilt
     * from query_order, stored and confirmed.
     */
    fun tryRecoverPurchases(channel: CachedProduct, purchases: List<Purchase>) {
        if (purchases.isEmpty()) return
        scope.launch {
            with(RecoverPurchasesJob(purchases.map { it.orderId }, purchases, channel)) { execute() }
        }
    }

    suspend fun queryOrderInfo(orderId: String): OrderInfo =
        batchQueryOrderInfo(listOf(orderId))[orderId] ?: throw OrderNotFoundException(orderId)

    suspend fun batchQueryOrderInfo(orderIds: List<String>): Map<String, OrderInfo> =
        initApi().queryOrder(QueryOrderReq(orderIds)).orders ?: mapOf()

    /** The purchase completed with what the backend knows of its order. */
    fun fillPurchaseByOrderInfo(purchase: Purchase, info: OrderInfo, channelId: Long) = Purchase(
        orderId = purchase.orderId,
        productId = purchase.productId.ifEmpty { info.productId },
        userId = purchase.userId.ifEmpty { info.userId },
        price = purchase.price.ifEmpty { info.price },
        token = purchase.token.ifEmpty { info.token },
        channelId = channelId,
        channelOrderId = purchase.channelOrderId.ifEmpty { info.channelOrderId },
        status = info.status,
        confirmStatus = purchase.confirmStatus,
        channelExtraData = purchase.channelExtraData,
        createTime = purchase.createTime
    )

    fun getChannelInfoById(id: Long): PayChannelInfo? = payChannelHolder.channels.firstOrNull { it.id == id }

    fun markRebuildFailed(msg: String) {
        logger.error(msg)
        rebuildError = msg
    }

    /**
     * After recovery stored purchases awaiting verification: reads the pay list again for the
     * channels' verify status, then resubmits them.
     */
    suspend fun refreshAfterRecovery() {
        runCatching { initApi().getPayList(GetPayListReq()) }
            .onSuccess { rsp ->
                val holder = payChannelHolder
                rsp.channels.orEmpty().forEach { info ->
                    val index = holder.channels.indexOfFirst { it.id == info.id }
                    if (index >= 0) holder.channels[index] = info
                }
            }.onFailure { logger.warn("refresh pay list error.", it) }
        resubmitNeedVerifyPurchases()
    }

    /** The deep-link callback of a payment goes to the current channel. */
    fun onOutsidePayCallback(context: Context, data: Uri) {
        logger.info("outside pay callback: $data")
        currentChannel()?.onOutsidePayCallback(context, data)
    }

    fun onActivityPause(activity: Activity) {
        currentChannel()?.onActivityPause(activity)
    }

    fun onActivityResume(activity: Activity) {
        currentChannel()?.onActivityResume(activity)
    }

    private fun currentChannel(): CachedProduct? =
        payChannelHolder.selectedChannel?.let { payChannelHolder.getItemById(it.id) }

    fun reportSuccess(orderId: String, productId: String, unconfirmedOrders: List<String>) {
        Analytics.logPurchaseResult(orderId, productId, payChannelHolder.getSelectedChannelId(), null, unconfirmedOrders.joinToString(","))
    }

    fun reportFailure(channelId: String, productId: String, error: Throwable) {
        Analytics.logPurchaseResult(pendingOrderId, productId, channelId, error)
    }

    fun logError(msg: String, throwable: Throwable) {
        logger.error(msg, throwable)
    }

    /** Offers to install the RuStore app, which its channel needs. */
    fun showRuStoreNotInstalledDialog(context: Context) {
        handler.post {
            AlertDialog.Builder(context)
                .setMessage(R.string.rustore_not_install_tip)
                .setPositiveButton(R.string.rustore_not_install_ok_button) { _, _ ->
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(UrlUtils.redirect("https://www.rustore.ru/")))
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    runCatching { context.startActivity(intent) }
                }
                .setNegativeButton(R.string.rustore_not_install_no_button, null)
                .show()
        }
    }

    /** What the sample app shows of the SDK's state. */
    fun getNowConfigs(): Map<String, String> = linkedMapOf(
        "app_id" to (if (::config.isInitialized) config.appId else ""),
        "debug" to (if (::config.isInitialized) config.isDebug.toString() else ""),
        "init_success" to initSuccess.toString(),
        "init_error" to (initError?.toString() ?: ""),
        "pay_channels" to payChannelHolder.channels.joinToString(",") { "${it.id}:${it.className}" },
        "selected_channel" to payChannelHolder.getSelectedChannelId(),
        "package_names" to packageNames.joinToString(","),
        "rebuild_error" to rebuildError
    )

    /**
     * Sends a purchase to verify again after its verify could not be sent; its listener posts it
     * again a minute later on failure, up to ten times.
     */
    class VerifyOutflowRetryTask(private val purchase: Purchase) : Runnable {
        var retryCount = 0

        override fun run() {
            scope.launch {
                processPurchase(purchase, LoadStatus.Retry, VerifyOutflowRetryListener(this@VerifyOutflowRetryTask), false)
            }
        }
    }
}
