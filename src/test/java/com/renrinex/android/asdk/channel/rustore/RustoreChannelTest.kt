/*
 * Tests RustoreChannel under Robolectric. pay starts BillingResultActivity, which opens
 * RuStoreBillingClientActivity for a result. The Pay helper builds both screens, ends the billing
 * screen in a chosen way and hands its result back. Tests cover init, back key, paid and failed
 * results, a stale result, the wait-timeout dialog, recovery and confirmation by stored purchase
 * id or by order id. The asdk.server property points the config fetch at the backend, and tearDown
 * clears it along with RainbowConfig's cache.
 */
package com.renrinex.android.asdk.channel.rustore

import android.app.Activity
import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import app.channel.ParamsHolder
import app.channel.PaymentListener
import app.config.RainbowConfig
import com.renrinex.android.asdk.base.ChannelInitializeException
import com.renrinex.android.asdk.base.OrderNotFoundException
import com.renrinex.android.asdk.base.Payment
import com.renrinex.android.asdk.base.PaymentCanceledException
import com.renrinex.android.asdk.base.PaymentChannelInternalError
import com.renrinex.android.asdk.base.ProductNotFoundException
import com.renrinex.android.asdk.base.Purchase
import com.renrinex.android.asdk.base.PurchaseConfirmListener
import com.renrinex.android.asdk.core.ASDKManager
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import ru.rustore.sdk.billingclient.model.purchase.PaymentResult
import ru.rustore.sdk.billingclient.presentation.BillingResultActivity
import ru.rustore.sdk.billingclient.presentation.RuStoreBillingClientActivity
import standin.backend.BackendServer
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class RustoreChannelTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val channel = RustoreChannel()
    /**
     * The backend starts as each test instance is created and stops in tearDown.
     */
    private val backend = BackendServer().start()

    /**
     * Keeps the last purchase or error; if both are still null, no callback came.
     */
    private class Outcome : PaymentListener {
        var purchase: Purchase? = null
        var error: Throwable? = null
        override fun onSuccess(purchase: Purchase) { this.purchase = purchase }
        override fun onFailed(error: Throwable) { this.error = error }
    }

    @Before
    fun setUp() {
        // the remote config fetch started by pay goes to the stand-in backend
        System.setProperty("asdk.server", backend.baseUrl)
        ASDKManager.app = app
        channel.init(7L, app, ParamsHolder(false, mapOf("app_id" to "rs-app")))
    }

    @After
    fun tearDown() {
        System.clearProperty("asdk.server")
        RainbowConfig.configCache.clear()
        backend.stop()
    }

    /** A pay of [orderId] with the billing screen the stand-in opened for it. */
    private inner class Pay(orderId: String) {
        /**
         * These initializers run in order, and each needs the one before: first pay, then the
         * proxy from the started intent, then the billing screen from the proxy's request.
         */
        val outcome = Outcome().also {
            channel.pay(app, Payment(7L, orderId, "gems", "ru.gems", "u1", "99", null, null), it)
        }
        private val proxy = Robolectric.buildActivity(BillingResultActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        private val request = shadowOf(proxy).nextStartedActivityForResult.intent
        val screen: Activity = Robolectric.buildActivity(RuStoreBillingClientActivity::class.java, request).setup().get()

        /** Android's part once the screen has finished: its result goes to the activity that asked for it. */
        fun finished() = apply {
            assertTrue(screen.isFinishing)
            shadowOf(proxy).receiveResult(request, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        }

        /**
         * Finishing without setResult leaves the default RESULT_CANCELED.
         */
        fun leave() = apply { screen.finish() }.finished()

        /** The test's switch to paid: the billing screen ends with RESULT_OK and no error. */
        fun paid() = apply { screen.setResult(Activity.RESULT_OK); screen.finish() }.finished()

        /**
         * Sends the given PaymentResult as an OK result under RESULT_KEY.
         */
        fun answer(result: PaymentResult) = apply {
            screen.setResult(Activity.RESULT_OK, Intent().putExtra(RuStoreBillingClientActivity.RESULT_KEY, result))
            screen.finish()
        }.finished()
    }

    /**
     * Blocks for up to 10 seconds until either confirm callback completes the future.
     */
    private fun confirm(purchase: Purchase): Any {
        val done = CompletableFuture<Any>()
        channel.confirmPurchase(purchase, object : PurchaseConfirmListener {
            override fun onSucceed(orderId: String) { done.complete(orderId) }
            override fun onFailed(throwable: Throwable) { done.complete(throwable) }
        })
        return done.get(10, TimeUnit.SECONDS)
    }

    /**
     * The token is empty and channelOrderId equals orderId; extra stands for the stored
     * channelExtraData.
     */
    private fun purchase(orderId: String, extra: String?) =
        Purchase(orderId, "gems", "u1", "99", "", 7L, orderId, channelExtraData = extra, createTime = 0L)

    private fun standInOrders(): Set<String?> {
        var orders = setOf<String?>()
        // orders is filled only if the success listener runs before getPurchases returns;
        // otherwise the empty set is returned.
        RustoreChannel.billingClient!!.purchases.getPurchases().addOnSuccessListener { list -> orders = list.map { it.orderId }.toSet() }
        return orders
    }

    @Test
    fun initWithoutAppIdThrows() {
        assertThrows(ChannelInitializeException::class.java) {
            // A null app_id makes init throw ChannelInitializeException.
            RustoreChannel().init(8L, app, ParamsHolder(true, mapOf("app_id" to null)))
        }
    }

    @Test
    fun backKeyOnBillingScreenCancelsThePayment() {
        val pay = Pay("o1")
        pay.screen.window.callback.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        // Key down alone does not finish the screen; key up does.
        assertFalse(pay.screen.isFinishing)
        pay.screen.window.callback.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        // the channel's window callback, not the screen's own back handling, ended it
        assertEquals(Activity.RESULT_OK, shadowOf(pay.screen).resultCode)
        pay.finished()
        assertEquals("o1", (pay.outcome.error as PaymentCanceledException).orderId)
    }

    @Test
    fun paidScreenGivesThePurchase() {
        val purchase = Pay("o2").paid().outcome.purchase!!
        assertEquals("o2", purchase.orderId)
        // A paid result gives status 1 and channelExtraData as JSON holding a non-empty
        // purchaseId.
        assertEquals(1, purchase.status)
        assertTrue(JSONObject(purchase.channelExtraData!!).getString("purchaseId").isNotEmpty())
    }

    @Test
    fun failureResultsMapByErrorCode() {
        // Error code 40005 becomes ProductNotFoundException for "ru.gems".
        val notFound = Pay("o3").answer(PaymentResult.Failure(errorCode = 40005)).outcome
        assertEquals("ru.gems", (notFound.error as ProductNotFoundException).productId)

        val other = Pay("o4").answer(PaymentResult.Failure(errorCode = 50001, orderId = "o4")).outcome
        // Any other code, here 50001, becomes an internal error whose RCCommonError message is
        // JSON carrying that errorCode.
        val cause = (other.error as PaymentChannelInternalError).cause as RustoreChannel.RCCommonError
        assertEquals(50001, JSONObject(cause.message!!).getInt("errorCode"))
    }

    @Test
    fun staleResultIsDropped() {
        val first = Pay("o5")
        // The second pay replaces the first, so the first screen's paid result brings no callback,
        // while the second still ends in a cancel.
        val second = Pay("o6")
        first.paid()
        assertNull(first.outcome.purchase)
        assertNull(first.outcome.error)
        second.leave()
        assertEquals("o6", (second.outcome.error as PaymentCanceledException).orderId)
    }

    @Test
    fun timeoutOnBillingScreenOffersTheStoreThenCancels() {
        // With a 3000 ms wait, no dialog shows at 2 seconds; at 3 seconds it shows, and its
        // negative button cancels the pay.
        RainbowConfig.configCache["ruPayWaitingDuration"] = "3000"
        val pay = Pay("o7")
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        pay.finished()
        assertEquals("o7", (pay.outcome.error as PaymentCanceledException).orderId)
    }

    @Test
    fun recoveryDeletesUnpaidAndKeepsPaidAndCurrent() {
        // One unpaid and left, one paid, one still open: recovery deletes only the unpaid "open"
        // order.
        Pay("open").leave()
        Pay("paid").paid()
        Pay("now")
        channel.checkPurchasesNeedRecover()
        assertEquals(setOf("paid", "now"), standInOrders())
    }

    @Test
    fun confirmUsesTheStoredPurchaseId() {
        val outcome = Pay("o8").paid().outcome
        // the order id is not the stand-in's, so only the stored purchase id can find the purchase
        assertEquals("renamed", confirm(purchase("renamed", outcome.purchase!!.channelExtraData)))
        assertEquals(setOf<String?>(), standInOrders())
    }

    @Test
    fun confirmWithoutStoredIdLooksUpTheOrder() {
        Pay("o9").paid()
        // With no stored data, the order id finds "o9"; with "{}" and an unknown order id, confirm
        // fails with OrderNotFoundException.
        assertEquals("o9", confirm(purchase("o9", null)))
        assertEquals("missing", (confirm(purchase("missing", "{}")) as OrderNotFoundException).orderId)
    }
}
