/*
 * Tests JalnotroChannel under Robolectric against the store's support classes and a local HTTP
 * API. It covers a full purchase through ASDKManager in PayEnv, both unpaid and paid, plus a
 * missing product, recovery that skips the order still at the pay screen, and confirmation by
 * acknowledgement or by asking the order endpoint. Callbacks land in a blocking queue that next()
 * drains. tearDown undoes every shared change: server, system property, log callback, database and
 * store state.
 */
package com.renrinex.android.asdk.channel.jalnotro

import android.app.Application
import app.channel.ParamsHolder
import app.channel.PaymentListener
import app.purchase.PurchaseStore
import com.renrinex.android.asdk.base.Payment
import com.renrinex.android.asdk.base.PaymentChannelInternalError
import com.renrinex.android.asdk.base.ProductNotFoundException
import com.renrinex.android.asdk.base.Purchase
import com.renrinex.android.asdk.base.PurchaseConfirmListener
import com.renrinex.android.asdk.core.ASDKManager
import com.renrinex.android.asdk.core.Outcome
import com.renrinex.android.asdk.core.PayEnv
import com.renrinex.android.asdk.core.started
import com.renrinex.android.asdk.core.net.entity.PayChannelInfo
import com.renrinex.android.asdk.core.net.entity.Product
import com.renrinex.android.asdk.core.database.SDKDatabase
import com.renrinex.android.asdk.core.log.LoggedCallBack
import com.renrinex.android.asdk.core.log.LoggerFactory
import com.sun.net.httpserver.HttpServer
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.jalnotro.sdk.exception.PurchaseNotExecutedException
import ru.jalnotro.sdk.model.PaymentStatusType
import ru.jalnotro.sdk.presentation.PayActivity
import ru.jalnotro.store.JalnotroStoreApp
import ru.jalnotro.store.StoreTestSupport
import ru.jalnotro.store.StoreTestSupport.activePurchase
import ru.jalnotro.store.StoreTestSupport.await
import standin.backend.markPaid
import standin.jalnotro.JalnotroApiServer

@RunWith(RobolectricTestRunner::class)
class JalnotroChannelTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val channel = JalnotroChannel()
    /**
     * next() waits up to 10 seconds for the next callback and fails with "no result" if none
     * comes.
     */
    private val results = LinkedBlockingQueue<Any>()
    private val listener = object : PaymentListener {
        override fun onSuccess(purchase: Purchase) { results.put(purchase) }
        override fun onFailed(error: Throwable) { results.put(error) }
    }
    private val confirmListener = object : PurchaseConfirmListener {
        override fun onSucceed(orderId: String) { results.put(orderId) }
        override fun onFailed(throwable: Throwable) { results.put(throwable) }
    }
    private var server: HttpServer? = null
    /**
     * The original database is kept here so tearDown can put it back after a test swaps in its
     * own.
     */
    private val database = PurchaseStore.database

    @Before
    fun setUp() {
        StoreTestSupport.reset()
        channel.init(7L, app, ParamsHolder(false, mapOf("app_id" to "jalnotro-app")))
    }

    @After
    fun tearDown() {
        server?.stop(0)
        System.clearProperty("asdk.server")
        LoggerFactory.logCallback = null
        PurchaseStore.database = database
        StoreTestSupport.reset()
    }

    private fun payment(orderId: String, channelProductId: String = "coins_100") =
        Payment(7L, orderId, "p1", channelProductId, "user-1", "99", null, null)

    private fun next(): Any = results.poll(10, TimeUnit.SECONDS) ?: throw AssertionError("no result")

    @Test
    fun sdkPurchaseWithTheBackendsPayUrlIsCancelledUnpaidAndStoredPaid() {
        val env = PayEnv(PayChannelInfo(7, JalnotroChannel::class.java.name, params = mapOf("app_id" to "jalnotro-app")))
        try {
            env.backend.products["coins_100"] = Product("coins_100", "100 Coins", "99")
            assertTrue(env.init())
            // Buys through the SDK's entry and plays the system's part: the store's pay screen is created.
            fun buy(paid: Boolean): Any {
                // Each call takes a fresh activity from env.
                val activity = env.activity()
                val outcome = Outcome()
                // The purchase starts through ASDKManager; started() picks out the intent meant
                // for the store's PayActivity.
                ASDKManager.purchase(activity, "game-1", "coins_100", "user-1", "ext", outcome)
                val intent = started(activity) { it.component?.className == PayActivity::class.java.name }
                // When paid, the backend marks the highest order key as paid before the pay screen
                // runs.
                if (paid) env.backend.markPaid(env.backend.orders.keys.max())
                // Creating PayActivity runs the store's part, and the outcome then waits for the
                // SDK's result.
                Robolectric.buildActivity(PayActivity::class.java, intent).create()
                return outcome.await()
            }

            // The unpaid run fails with an internal error for channel 7, caused by a
            // PurchaseNotExecutedException with status CANCELLED.
            val error = buy(false) as PaymentChannelInternalError
            assertEquals(7L, error.channelId)
            assertEquals(PaymentStatusType.CANCELLED, (error.cause as PurchaseNotExecutedException).status)
            // The slot is free again; this time the store pays.
            StoreTestSupport.payWith("JO-1")
            val orderId = buy(true) as String
            // After payWith("JO-1") the stored row has channel order "JO-1" and token
            // "order-token-JO-1".
            assertEquals("JO-1", env.row(orderId)!!.channelOrderId)
            assertEquals("order-token-JO-1", env.row(orderId)!!.token)
        } finally {
            env.stop()
        }
    }

    @Test
    fun unknownProductFailsWithProductNotFound() {
        // An unknown channel product fails with an internal error whose cause is
        // ProductNotFoundException.
        channel.pay(app, payment("SO4", "no_such_product"), listener)

        assertTrue((next() as PaymentChannelInternalError).cause is ProductNotFoundException)
    }

    @Test
    fun recoverySkipsThePendingOrder() {
        // A real SDKDatabase lets the channel record SO5 as pending.
        PurchaseStore.database = SDKDatabase(app)
        val logs = CopyOnWriteArrayList<String>()
        // Recovery is observed through log lines of the form "tryRecoverPurchases:<orderId>".
        LoggerFactory.logCallback = LoggedCallBack { _, _, message -> logs += message }
        channel.pay(app, payment("SO5"), listener)
        StoreTestSupport.nextStartedActivity(app) // SO5 is now pending at the pay screen
        // Both active purchases carry an SDK order id as accountId: SO5 is pending at the pay
        // screen, and SO6 is not.
        JalnotroStoreApp.activePurchases.add(activePurchase("JO-5", accountId = "SO5"))
        JalnotroStoreApp.activePurchases.add(activePurchase("JO-6", accountId = "SO6"))

        channel.checkPurchasesNeedRecover()

        // SO6's recovery log must appear; SO5's must not.
        await { logs.firstOrNull { it.contains("tryRecoverPurchases:SO6") } }
        assertFalse(logs.any { it.contains("tryRecoverPurchases:SO5") })
    }

    @Test
    fun confirmAcknowledgesActivePurchaseElseAsksThePoller() {
        val api = JalnotroApiServer()
        server = JalnotroApiServer.start(api)
        // The SDK reaches the local API through the asdk.server system property.
        System.setProperty("asdk.server", "http://127.0.0.1:${server!!.address.port}")
        JalnotroStoreApp.activePurchases.add(activePurchase("JO-7", accountId = "SO7"))

        // Confirming an active purchase acknowledges it: the purchase moves from active to done,
        // and the result is the SDK order id.
        channel.confirmPurchase(purchase("SO7", "JO-7"), confirmListener)
        assertEquals("SO7", next())
        assertTrue(JalnotroStoreApp.activePurchases.isEmpty())
        assertEquals("JO-7", JalnotroStoreApp.donePurchases.single().order.id)

        // No longer active: the order endpoint tells it is confirmed.
        channel.confirmPurchase(purchase("SO7", "JO-7"), confirmListener)
        assertEquals("SO7", next())
    }

    private fun purchase(orderId: String, channelOrderId: String) =
        Purchase(orderId, "p1", "user-1", "99", "token-$channelOrderId", 7L, channelOrderId, 0, 0, null, 0L)
}
