/*
 * Holds the shared fixtures for the purchase tests, plus two test classes. PayEnv starts a
 * backend, installs channels and a product, and resets ASDKManager's static state and the
 * TestChannel hooks. Outcome records what the game's listener received, and TestChannel lets a
 * test decide through static hooks how pay and confirm behave. Every test builds a PayEnv, calls
 * init, starts a purchase, drives the screens or hooks, and awaits the Outcome. The env is stopped
 * in a finally block or an After method.
 */
package com.renrinex.android.asdk.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import app.channel.CachedProduct
import app.channel.ParamsHolder
import app.channel.PaymentListener
import app.network.NetEnv
import app.purchase.PurchaseStore
import com.renrinex.android.asdk.base.ASDKNotInitializedException
import com.renrinex.android.asdk.base.AnotherPurchaseProcessingException
import com.renrinex.android.asdk.base.CloseChannelSelectDialogException
import com.renrinex.android.asdk.base.NoAvailablePaymentChannelException
import com.renrinex.android.asdk.base.OrderHandleTimeoutException
import com.renrinex.android.asdk.base.OrderVerifyFailedException
import com.renrinex.android.asdk.base.Payment
import com.renrinex.android.asdk.base.PaymentCanceledException
import com.renrinex.android.asdk.base.PublicPurchaseListener
import com.renrinex.android.asdk.base.Purchase
import com.renrinex.android.asdk.base.PurchaseConfirmListener
import com.renrinex.android.asdk.base.ValueGetListener
import com.renrinex.android.asdk.channel.web.WebChannel
import com.renrinex.android.asdk.core.database.SDKDatabase
import com.renrinex.android.asdk.core.database.model.PurchaseEntity
import com.renrinex.android.asdk.core.net.entity.OrderInfo
import com.renrinex.android.asdk.core.net.entity.PayChannelInfo
import com.renrinex.android.asdk.core.net.entity.Product
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.backend.BackendServer
import standin.backend.markPaid

/** The stand-in backend with the test app, its products, and a fresh SDK state and database. */
internal class PayEnv(vararg channels: PayChannelInfo) {
    val app = RuntimeEnvironment.getApplication()!!
    /**
     * Each PayEnv starts its own backend, and stop ends it, so no backend outlives its test.
     */
    val backend: BackendServer = NetEnv.start()
    /**
     * Each env gets a new database, which PurchaseStore is pointed at below.
     */
    val db = SDKDatabase(app)

    /**
     * The test app's record must already exist on the backend, or the non-null assertion throws.
     * Only its channel list is replaced.
     */
    init {
        backend.apps[NetEnv.APP_ID] = backend.apps[NetEnv.APP_ID]!!.copy(channels = channels.toList())
        backend.products["coins"] = Product("coins", "Coins", "0.99", "$")
        // ASDKManager keeps this state in static fields. Resetting it here keeps one test's init
        // result, purchasing flag or holders from reaching the next test.
        ASDKManager.initSuccess = false
        ASDKManager.initError = null
        ASDKManager.purchasing = false
        ASDKManager.payChannelHolder = PayChannelHolderFactory()
        ASDKManager.productHolder = ProductHolderFactory()
        PurchaseStore.database = db
        // The hooks are static too. The default pay never reports a result, and the default
        // confirm answers.
        TestChannel.pay = { _, _ -> }
        TestChannel.confirm = true
        TestChannel.links.clear()
    }

    fun activity(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Returns NetEnv.init's result. Passing an unknown id makes init fail.
     */
    fun init(appId: String = NetEnv.APP_ID) = NetEnv.init(appId)

    /**
     * Returns at once. "game-1" is the game's own order id, which a cancel reports when no backend
     * order has been made.
     */
    fun purchase(context: Context = activity()) = Outcome().also {
        ASDKManager.purchase(context, "game-1", "coins", "user-1", "ext", it)
    }

    /**
     * Writes a row with channel 1, token "tok" and channel order "ch-<id>", the same format
     * TestChannel.paid uses. confirmStatus defaults to 0.
     */
    fun store(orderId: String, status: Int, confirmStatus: Int = 0) = db.purchaseDao().insertPurchase(
        PurchaseEntity(orderId, "coins", "user-1", "0.99", "tok", 1, "ch-$orderId", null, status, confirmStatus, 1L, 1L)
    )

    /**
     * Returns null when no row exists, which the recover test relies on.
     */
    fun row(orderId: String) = db.purchaseDao().getPurchase(orderId)

    fun stop() = backend.stop()

    companion object {
        // Mode "0" makes the channel open an outside browser.
        fun web(id: Long) = PayChannelInfo(id, "com.renrinex.android.asdk.channel.web.WebChannel", "Web $id", params = mapOf("useInnerBrowser" to "0"))
        val test = PayChannelInfo(1, TestChannel::class.java.name, "Test")

        /** Runs the main looper, its clock included, until [cond] holds. */
        fun await(cond: () -> Boolean) {
            // The 20-second limit is wall-clock time, but each pass moves the looper clock 50 ms.
            // A looper timeout of 2000 ms therefore passes after about 40 passes. The 5 ms sleep
            // gives other threads time to post work. When time runs out, check throws.
            val end = System.currentTimeMillis() + 20_000
            while (!cond()) {
                check(System.currentTimeMillis() < end) { "timed out" }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                Thread.sleep(5)
            }
        }

        // For a query of "common?status=succeed", the link's host is "common" and its status
        // parameter is "succeed".
        fun deepLink(query: String): Uri = Uri.parse("${RuntimeEnvironment.getApplication().packageName}.asdkcallback://$query")
    }
}

/** What a game's purchase listener got. */
internal class Outcome : PublicPurchaseListener {
    /**
     * It is written by whichever thread delivers the result and read by the wait loop.
     */
    @Volatile var value: Any? = null
    override fun onSucceed(orderId: String) { value = orderId }
    override fun onFailed(error: Throwable) { value = error }
    /**
     * The result is either the order id String from onSucceed or the Throwable from onFailed.
     */
    fun await(): Any = PayEnv.await { value != null }.let { value!! }
}

/** A pay channel a test drives: [pay] decides what the payment reports, [confirm] whether confirm answers. */
class TestChannel : CachedProduct {
    private var channelId = 0L
    override fun getId() = channelId
    override fun init(id: Long, context: Context, params: ParamsHolder) { channelId = id }
    /**
     * The context is dropped. The static hook decides what the payment reports.
     */
    override fun pay(context: Context, payment: Payment, listener: PaymentListener) = pay(payment, listener)
    /**
     * When confirm is false, the listener is never called. This lets the confirm step run into its
     * timeout.
     */
    override fun confirmPurchase(purchase: Purchase, listener: PurchaseConfirmListener) {
        if (confirm) listener.onSucceed(purchase.orderId)
    }
    override fun checkPurchasesNeedRecover() {}
    /**
     * Every outside callback link is recorded, so a test can see that a link reached the channel.
     */
    override fun onOutsidePayCallback(context: Context, data: Uri) { links += data }
    override fun onActivityPause(activity: Activity) {}
    override fun onActivityResume(activity: Activity) {}

    companion object {
        var pay: (Payment, PaymentListener) -> Unit = { _, _ -> }
        var confirm = true
        val links = mutableListOf<Uri>()

        /**
         * Builds the Purchase a successful pay reports. It reuses the payment's ids, price and
         * channel, with token "tok" and channel order "ch-<orderId>".
         */
        fun paid(payment: Payment) = Purchase(
            payment.orderId, payment.productId, payment.userId, payment.price, "tok", payment.channelId,
            "ch-${payment.orderId}", 1, 0, null, System.currentTimeMillis()
        )
    }
}

@RunWith(RobolectricTestRunner::class)
class ASDKManagerTest {
    /**
     * Set by start. The After method stops it, so every test must call start.
     */
    private lateinit var env: PayEnv

    private fun start(vararg channels: PayChannelInfo) = PayEnv(*channels).also { env = it }

    @After
    fun tearDown() = env.stop()

    @Test
    fun initCreatesEachChannelFromThePayList() {
        // Channel 2 names a class that does not exist. Init still succeeds and just leaves that
        // channel out.
        start(PayEnv.web(1), PayChannelInfo(2, "no.such.Channel"))
        assertTrue(env.init())
        assertTrue(ASDKManager.isInitialized)
        assertTrue(ASDKManager.getCurrentState().getItemById(1) is WebChannel)
        assertNull(ASDKManager.getCurrentState().getItemById(2))
        assertTrue(env.app.getSharedPreferences("app_asdk_sp", 0).getBoolean("first_in", false))
    }

    @Test
    fun initFailsWhenBackendIsDown() {
        // The backend is stopped before init, so init fails and records an error.
        start(PayEnv.web(1)).stop()
        assertFalse(env.init())
        assertNotNull(ASDKManager.initError)
    }

    @Test
    fun getProductsRetriesFailedInit() {
        start(PayEnv.web(1))
        // Removing the app record makes init fail. Putting it back lets the retry inside
        // getProducts succeed.
        val app = env.backend.apps.remove(NetEnv.APP_ID)!!
        assertFalse(env.init())
        env.backend.apps[NetEnv.APP_ID] = app
        var products: List<Product>? = null
        ASDKManager.getProducts(listOf("coins"), object : ValueGetListener<List<Product>> {
            override fun onSucceed(value: List<Product>) { products = value }
            override fun onFailed(error: Throwable) = throw error
        })
        PayEnv.await { products != null }
        assertEquals(listOf("coins"), products!!.map { it.id })
        assertTrue(ASDKManager.isInitialized)
    }

    @Test
    fun webPurchasePaidOnThePayPageEndsThroughTheDeepLink() {
        start(PayEnv.web(1))
        assertTrue(env.init())
        val activity = env.activity()
        val outcome = env.purchase(activity)
        var browser: Intent? = null
        PayEnv.await {
            // Each read removes an intent from the queue. The first view intent found is kept, and
            // non-matching intents are skipped.
            browser = shadowOf(activity).nextStartedActivity?.takeIf { it.action == Intent.ACTION_VIEW } ?: browser
            browser != null
        }
        val orderId = browser!!.data!!.getQueryParameter("order_id")!!
        env.backend.markPaid(orderId)
        // The callback arrives as a deep link into DialogActivity. Creating the activity is enough
        // to deliver it.
        Robolectric.buildActivity(DialogActivity::class.java, Intent(Intent.ACTION_VIEW, PayEnv.deepLink("common?status=succeed"))).create()
        assertEquals(orderId, outcome.await())
        // After success, the local row shows status 2 and confirmStatus 1, and the purchasing flag
        // is cleared.
        assertEquals(2, env.row(orderId)!!.status)
        assertEquals(1, env.row(orderId)!!.confirmStatus)
        assertFalse(ASDKManager.purchasing)
    }

    @Test
    fun closingTheChannelSelectScreenCancels() {
        // With two channels, the purchase opens the select screen instead of paying directly.
        start(PayEnv.web(1), PayEnv.web(2))
        assertTrue(env.init())
        val activity = env.activity()
        val outcome = env.purchase(activity)
        var select: Intent? = null
        PayEnv.await {
            select = shadowOf(activity).nextStartedActivity?.takeIf { it.component?.className == ChannelSelectActivity::class.java.name } ?: select
            select != null
        }
        val screen = Robolectric.buildActivity(ChannelSelectActivity::class.java, select).setup().get()
        screen.findViewById<View>(R.id.channel_select_close)!!.performClick()
        val error = outcome.await() as PaymentCanceledException
        assertEquals("game-1", error.orderId)
        assertTrue(error.cause is CloseChannelSelectDialogException)
        // Closing before a channel is picked creates no backend order, so the cancel carries the
        // game's "game-1".
        assertTrue(env.backend.orders.isEmpty())
    }

    @Test
    fun initConfirmsVerifiedAndResubmitsUnverifiedPurchases() {
        start(PayEnv.web(1))
        // "verified" is stored locally with status 2. "pending" has status 1 locally and status 4
        // on the backend. Init must confirm both, raise "pending" to status 2, and send its token.
        env.store("verified", 2)
        env.backend.orders["pending"] = OrderInfo("pending", "coins", "user-1", "0.99", 1, status = 4)
        env.store("pending", 1)
        assertTrue(env.init())
        PayEnv.await { env.row("verified")!!.confirmStatus == 1 && env.row("pending")!!.confirmStatus == 1 }
        assertEquals(2, env.row("pending")!!.status)
        assertEquals("tok", env.backend.orders["pending"]!!.token)
    }

    @Test
    fun recoverRebuildsPaidOrdersWithoutLocalRecord() {
        start(PayEnv.web(1))
        assertTrue(env.init())
        env.backend.orders["paid"] = OrderInfo("paid", "coins", "user-9", "0.99", 1, status = 4)
        env.store("known", 2, 1)
        val channel = ASDKManager.getCurrentState().getItemById(1)!!
        // Three ids are passed in. "paid" exists only on the backend, "known" only in the
        // database, and "unknown" in neither.
        ASDKManager.tryRecoverPurchases(channel, listOf("paid", "known", "unknown").map {
            Purchase(it, "", "", "", "tok", 1, "ch-$it", 0, 0, null, 1L)
        })
        PayEnv.await { env.row("paid")?.confirmStatus == 1 }
        // The Purchase passed in has empty user and product fields, so these values must come from
        // the backend order.
        assertEquals("user-9", env.row("paid")!!.userId)
        assertEquals("coins", env.row("paid")!!.productId)
        assertNull(env.row("unknown"))
    }
}

@RunWith(RobolectricTestRunner::class)
class PurchaseRulesTest {
    private lateinit var env: PayEnv

    @After
    fun tearDown() = env.stop()

    @Test
    fun purchaseBeforeInitFailsWhenRetryFails() {
        env = PayEnv(PayEnv.test)
        // Init fails, the purchase's retry of init fails too, and the purchasing flag is cleared
        // anyway.
        assertFalse(env.init("unknown-app"))
        assertTrue(env.purchase().await() is ASDKNotInitializedException)
        assertFalse(ASDKManager.purchasing)
    }

    @Test
    fun purchaseWithoutChannelFails() {
        env = PayEnv()
        assertTrue(env.init())
        // The exception is a single shared object, so the test checks that it is the same
        // instance.
        assertSame(NoAvailablePaymentChannelException, env.purchase().await())
    }

    @Test
    fun unpaidOrderFailsVerify() {
        env = PayEnv(PayEnv.test)
        assertTrue(env.init())
        // The channel reports success, but the backend order is never marked paid, so verification
        // fails.
        TestChannel.pay = { payment, listener -> listener.onSuccess(TestChannel.paid(payment)) }
        val error = env.purchase().await() as OrderVerifyFailedException
        // The backend order stays at status 1, and the local row stays unconfirmed.
        assertEquals(1, env.backend.orders[error.orderId]!!.status)
        assertEquals(0, env.row(error.orderId)!!.confirmStatus)
    }

    @Test
    fun unansweredConfirmTimesOut() {
        env = PayEnv(PayEnv.test)
        assertTrue(env.init())
        // The timeout is a static setting, so the finally block puts it back to 30 000 ms.
        ASDKManager.purchaseHandleTimeout = 2000
        TestChannel.confirm = false
        TestChannel.pay = { payment, listener ->
            env.backend.markPaid(payment.orderId)
            listener.onSuccess(TestChannel.paid(payment))
        }
        try {
            val error = env.purchase().await() as OrderHandleTimeoutException
            assertEquals(2, env.row(error.orderId)!!.status)
        } finally {
            ASDKManager.purchaseHandleTimeout = 30_000
        }
    }

    @Test
    fun deepLinkAfterThePurchaseClosedItsDialogStillReachesTheChannel() {
        env = PayEnv(PayEnv.test)
        assertTrue(env.init())
        TestChannel.pay = { payment, listener -> listener.onFailed(PaymentCanceledException(payment.orderId)) }
        assertTrue(env.purchase().await() is PaymentCanceledException)
        val link = PayEnv.deepLink("common?status=succeed")
        Robolectric.buildActivity(DialogActivity::class.java, Intent(Intent.ACTION_VIEW, link)).create()
        assertEquals(listOf(link), TestChannel.links)
    }

    @Test
    fun secondPurchaseWhileOneRunsFails() {
        env = PayEnv(PayEnv.test)
        assertTrue(env.init())
        var pending: Pair<Payment, PaymentListener>? = null
        // The hook holds on to the listener, so the first purchase stays open until the test ends
        // it.
        TestChannel.pay = { payment, listener -> pending = payment to listener }
        val first = env.purchase()
        PayEnv.await { pending != null }
        // While the first purchase is open, the second one fails without waiting.
        assertTrue(env.purchase().await() is AnotherPurchaseProcessingException)
        pending!!.second.onFailed(PaymentCanceledException(pending!!.first.orderId))
        assertTrue(first.await() is PaymentCanceledException)
        assertFalse(ASDKManager.purchasing)
    }
}
