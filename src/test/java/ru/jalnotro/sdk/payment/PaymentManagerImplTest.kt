/*
 * Drives PaymentManagerImpl through whole payment rounds under Robolectric. startPayment launches
 * PayActivity with the order in its intent. The test reads that order back and plays the pay
 * screen's answer through onPaymentResult, and the listener's callbacks land in a queue the test
 * reads. A recording AnalyticsManager keeps every event so each outcome's report can be checked.
 * JUnit makes a new instance for each test, so the manager, queue and event list start fresh,
 * while reset restores the shared store state.
 */
package ru.jalnotro.sdk.payment

import android.app.Application
import android.content.ComponentName
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.jalnotro.pay.ipc.entity.PayResult
import ru.jalnotro.sdk.analytics.AnalyticsManager
import ru.jalnotro.sdk.analytics.PaymentCancel
import ru.jalnotro.sdk.analytics.PaymentError
import ru.jalnotro.sdk.analytics.PaymentSuccess
import ru.jalnotro.sdk.analytics.RawAnalyticsEvent
import ru.jalnotro.sdk.authorization.AuthorizationManager
import ru.jalnotro.sdk.exception.MtsPayException
import ru.jalnotro.sdk.exception.PurchaseNotExecutedException
import ru.jalnotro.sdk.log.LogsManager
import ru.jalnotro.sdk.model.NewPurchaseResult
import ru.jalnotro.sdk.model.PurchaseUserParams
import ru.jalnotro.sdk.presentation.ErrorDialogActivity
import ru.jalnotro.sdk.presentation.PayActivity
import ru.jalnotro.sdk.presentation.permission.PermissionDialogActivity
import ru.jalnotro.sdk.storage.SessionStorage
import ru.jalnotro.sdk.utlis.getOrder
import ru.jalnotro.store.JalnotroStoreApp
import ru.jalnotro.store.StoreTestSupport

@RunWith(RobolectricTestRunner::class)
class PaymentManagerImplTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Copy-on-write because events can be recorded off the test thread while the test reads or
     * waits on the list.
     */
    private val events = CopyOnWriteArrayList<RawAnalyticsEvent>()
    /**
     * Holds either a NewPurchaseResult or the string "succeeded", so callers cast what next()
     * returns.
     */
    private val results = LinkedBlockingQueue<Any>()
    private val listener = object : PaymentEventsListener {
        override fun onNewPurchaseResult(result: NewPurchaseResult) { results.put(result) }
        override fun onPaymentSucceeded() { results.put("succeeded") }
    }
    private val logs = LogsManager(false)
    private val manager = PaymentManagerImpl(
        app, logs, SessionStorage(app),
        object : AnalyticsManager {
            override fun initialize() {}
            override fun record(event: RawAnalyticsEvent) { events.add(event) }
        },
        false, "jalnotro-app", AuthorizationManager(logs)
    )
    private val product = JalnotroStoreApp.products.first()

    @Before
    fun setUp() = StoreTestSupport.reset()

    /**
     * Waits up to five seconds, so a missing answer fails the test instead of blocking it.
     */
    private fun next(): Any = results.poll(5, TimeUnit.SECONDS) ?: throw AssertionError("no result")

    /** Registers an order and answers it with [code] as the pay screen would. */
    private fun payAnswered(code: Int): Any {
        manager.startPayment(product, PurchaseUserParams("SO1", null), listener)
        val intent = StoreTestSupport.nextStartedActivity(app)
        assertEquals(PayActivity::class.java.name, intent.component?.className)
        // getOrder reads back the order the manager put into the pay screen's intent.
        val order = intent.getOrder()!!
        assertEquals(product.guid, order.productGuid)
        // Answers with the order's own sdkOrderId so the manager can match the result to the order
        // it registered.
        manager.onPaymentResult(PayResult(code, order.sdkOrderId, "session-1", "payment-1"))
        return next()
    }

    private fun errorOf(result: Any) = (result as NewPurchaseResult.Error).throwable

    @Test
    fun resultCodesZeroToFour() {
        // Code 0 reports through onPaymentSucceeded, not through a NewPurchaseResult.
        assertEquals("succeeded", payAnswered(0))
        // The success event may be recorded after the listener is called, so the test polls for it
        // instead of reading the list once.
        val success = StoreTestSupport.await { events.filterIsInstance<PaymentSuccess>().firstOrNull() }
        assertEquals(product.guid, success.productGuid)
        assertEquals(99f, success.price)

        // Code 1 counts as a cancelled purchase and is reported as PaymentCancel.
        assertTrue(errorOf(payAnswered(1)) is PurchaseNotExecutedException)
        assertTrue(events.last() is PaymentCancel)

        assertEquals("Start payment error", errorOf(payAnswered(2)).message)
        assertTrue(events.last() is PaymentError)

        // Code 3 gives an MtsPayException with a fixed message. Only the message is checked, not
        // the event.
        assertEquals("Error while purchase", (errorOf(payAnswered(3)) as MtsPayException).message)

        // Code 4 fails the order and then opens the overlay-permission dialog, read from the
        // started activities just after.
        assertTrue(errorOf(payAnswered(4)) is PurchaseNotExecutedException)
        val permission = StoreTestSupport.nextStartedActivity(app)
        assertEquals(PermissionDialogActivity::class.java.name, permission.component?.className)

        // A code outside 0 to 4, here 9, falls through to UnknownError.
        assertTrue(errorOf(payAnswered(9)) is UnknownError)
    }

    @Test
    fun payScreenThatDoesNotResolveFailsTheOrderAndShowsTheStoreDialog() {
        // Once PayActivity is removed from the package manager, the pay screen's intent resolves
        // to no activity.
        shadowOf(app.packageManager).removeActivity(ComponentName(app, PayActivity::class.java))
        manager.startPayment(product, null, listener)
        assertEquals("JalnoTro not installed", errorOf(next()).message)
        assertEquals(ErrorDialogActivity::class.java.name, StoreTestSupport.nextStartedActivity(app).component?.className)
    }

    @Test
    fun userParamsOver64CharsFailBeforeAnOrderIsMade() {
        // 65 characters is one past the limit. Either field alone over it fails before any pay
        // screen starts.
        manager.startPayment(product, PurchaseUserParams("a".repeat(65), null), listener)
        assertTrue(errorOf(next()) is IllegalArgumentException)
        manager.startPayment(product, PurchaseUserParams(null, "b".repeat(65)), listener)
        assertTrue(errorOf(next()) is IllegalArgumentException)

        // Exactly 64 characters in both fields passes and reaches the pay screen.
        manager.startPayment(product, PurchaseUserParams("a".repeat(64), "b".repeat(64)), listener)
        assertEquals(PayActivity::class.java.name, StoreTestSupport.nextStartedActivity(app).component?.className)
    }
}
