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
import standin.jalnotro.JalnotroApiServer

@RunWith(RobolectricTestRunner::class)
class JalnotroChannelTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val channel = JalnotroChannel()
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

    /** Starts a pay and plays the system's part: the started PayActivity is created. */
    private fun payThroughPayActivity(payment: Payment) {
        channel.pay(app, payment, listener)
        val intent = StoreTestSupport.nextStartedActivity(app)
        assertEquals(PayActivity::class.java.name, intent.component?.className)
        Robolectric.buildActivity(PayActivity::class.java, intent).create()
    }

    private fun next(): Any = results.poll(10, TimeUnit.SECONDS) ?: throw AssertionError("no result")

    @Test
    fun unpaidStoreAnswerReachesListenerAsCancelledFailure() {
        payThroughPayActivity(payment("SO1"))

        val error = next() as PaymentChannelInternalError
        assertEquals(7L, error.channelId)
        assertEquals(PaymentStatusType.CANCELLED, (error.cause as PurchaseNotExecutedException).status)
        // The slot is free again: the next pay reaches the pay screen.
        payThroughPayActivity(payment("SO2"))
        assertTrue(next() is PaymentChannelInternalError)
    }

    @Test
    fun paidStoreAnswerReachesListenerWithMatchedOrder() {
        StoreTestSupport.payWith("JO-1")
        payThroughPayActivity(payment("SO3"))

        val purchase = next() as Purchase
        assertEquals("SO3", purchase.orderId)
        assertEquals("JO-1", purchase.channelOrderId)
        assertEquals("order-token-JO-1", purchase.token)
        assertEquals(7L, purchase.channelId)
    }

    @Test
    fun unknownProductFailsWithProductNotFound() {
        channel.pay(app, payment("SO4", "no_such_product"), listener)

        assertTrue((next() as PaymentChannelInternalError).cause is ProductNotFoundException)
    }

    @Test
    fun recoverySkipsThePendingOrder() {
        PurchaseStore.database = SDKDatabase(app)
        val logs = CopyOnWriteArrayList<String>()
        LoggerFactory.logCallback = LoggedCallBack { _, _, message -> logs += message }
        channel.pay(app, payment("SO5"), listener)
        StoreTestSupport.nextStartedActivity(app) // SO5 is now pending at the pay screen
        JalnotroStoreApp.activePurchases.add(activePurchase("JO-5", accountId = "SO5"))
        JalnotroStoreApp.activePurchases.add(activePurchase("JO-6", accountId = "SO6"))

        channel.checkPurchasesNeedRecover()

        await { logs.firstOrNull { it.contains("tryRecoverPurchases:SO6") } }
        assertFalse(logs.any { it.contains("tryRecoverPurchases:SO5") })
    }

    @Test
    fun confirmAcknowledgesActivePurchaseElseAsksThePoller() {
        val api = JalnotroApiServer()
        server = JalnotroApiServer.start(api)
        System.setProperty("asdk.server", "http://127.0.0.1:${server!!.address.port}")
        JalnotroStoreApp.activePurchases.add(activePurchase("JO-7", accountId = "SO7"))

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
