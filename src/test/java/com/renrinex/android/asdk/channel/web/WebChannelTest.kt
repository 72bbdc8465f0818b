/*
 * Tests the web pay channel in two ways: directly, by calling pay on a fresh channel and reading
 * the intent it starts, and end to end, through a PayEnv purchase that reaches the channel's
 * screens. The useInnerBrowser value picks the screen: "1" opens the full-screen page, "2" the
 * half-screen page, and "0" or null open the URL in an outside browser through ACTION_VIEW. The
 * end-to-end tests follow one order: init, purchase, wait for the started screen, act on it, then
 * await the Outcome. The finally block stops the backend even when an assertion fails.
 */
package com.renrinex.android.asdk.channel.web

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import app.channel.ParamsHolder
import app.channel.PaymentListener
import com.renrinex.android.asdk.base.AnotherPurchaseProcessingException
import com.renrinex.android.asdk.base.Payment
import com.renrinex.android.asdk.base.PaymentCanceledException
import com.renrinex.android.asdk.base.Purchase
import com.renrinex.android.asdk.core.DialogActivity
import com.renrinex.android.asdk.core.PayEnv
import com.renrinex.android.asdk.core.R
import com.renrinex.android.asdk.core.net.entity.PayChannelInfo
import com.renrinex.android.asdk.core.started
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import standin.backend.markPaid

@RunWith(RobolectricTestRunner::class)
class WebChannelTest {
    /**
     * The tests only compare this URL. Its order_id query is what the end-to-end tests read back
     * to find the backend order.
     */
    private val url = "http://127.0.0.1:1/pay.standin.example/pay?order_id=SO1"
    /**
     * The URL is the seventh argument. It is the page the channel must open.
     */
    private val payment = Payment(1, "SO1", "coins", "coins", "user-1", "0.99", url, null)

    /**
     * Holds whichever callback came last, either a Purchase or a Throwable. It stays null while
     * the payment is still open.
     */
    private class Result : PaymentListener {
        var value: Any? = null
        override fun onSuccess(purchase: Purchase) { value = purchase }
        override fun onFailed(error: Throwable) { value = error }
    }

    /**
     * Each call builds a new WebChannel. The first test needs this, because one channel refuses a
     * second pay while the first is still open.
     */
    private fun channel(mode: String?, activity: Activity) = WebChannel().apply {
        init(1, activity, ParamsHolder(false, mapOf("useInnerBrowser" to mode)))
    }

    /**
     * Makes the backend advertise a WebChannel with the given mode, so a PayEnv purchase reaches
     * it.
     */
    private fun web(mode: String) = PayChannelInfo(1, WebChannel::class.java.name, "Web", params = mapOf("useInnerBrowser" to mode))

    @Test
    fun eachModeOpensItsScreenWithTheUrl() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The four modes map to four intents in the same order: index 0 is "1", index 1 is "2",
        // and indexes 2 and 3 are "0" and null.
        val screens = listOf("1", "2", "0", null).map { mode ->
            channel(mode, activity).pay(activity, payment, Result())
            // nextStartedActivity removes the intent it returns, so each pay is read on its own.
            shadowOf(activity).nextStartedActivity.also { assertEquals(url, it.dataString) }
        }
        assertEquals(PayWebViewActivity::class.java.name, screens[0].component!!.className)
        assertEquals(PayWebViewHalfScreenActivity::class.java.name, screens[1].component!!.className)
        // Mode "0" and the null mode both give an implicit view intent with no target component.
        screens.drop(2).forEach {
            assertNull(it.component)
            assertEquals(Intent.ACTION_VIEW, it.action)
        }
        // The intent is built into the real page, to check that the page loads the same URL into
        // its WebView.
        val full = Robolectric.buildActivity(PayWebViewActivity::class.java, screens[0]).setup().get()
        assertEquals(url, shadowOf(full.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        val half = Robolectric.buildActivity(PayWebViewHalfScreenActivity::class.java, screens[1]).setup().get()
        assertEquals(url, shadowOf(half.findViewById<WebView>(R.id.web_payment_web_view)).lastLoadedUrl)
    }

    @Test
    fun secondPayWhileOneIsInFlightFails() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val channel = channel("0", activity)
        val first = Result()
        val second = Result()
        channel.pay(activity, payment, first)
        channel.pay(activity, payment, second)
        // The refusal is checked at once, without waiting, so it reaches the second listener
        // during the pay call.
        assertTrue(second.value is AnotherPurchaseProcessingException)
        assertNull(first.value)
        // The first call takes the one started screen, so the second call returns null. This
        // proves the refused pay started nothing.
        shadowOf(activity).nextStartedActivity
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun paidLinkOnTheFullScreenPageSucceeds() {
        val env = PayEnv(web("1"))
        try {
            assertTrue(env.init())
            val activity = env.activity()
            val outcome = env.purchase(activity)
            val intent = started(activity) { it.component?.className == PayWebViewActivity::class.java.name }
            val orderId = intent.data!!.getQueryParameter("order_id")!!
            // The order is marked paid before the page reports success, so the purchase can end
            // with the order id.
            env.backend.markPaid(orderId)
            val page = Robolectric.buildActivity(PayWebViewActivity::class.java, intent).setup().get()
            val view = page.findViewById<WebView>(R.id.web_view)
            @Suppress("DEPRECATION")
            assertTrue(shadowOf(view).webViewClient.shouldOverrideUrlLoading(view, PayEnv.deepLink("common?status=succeed").toString()))
            assertTrue(page.isFinishing)
            assertEquals(orderId, outcome.await())
        } finally {
            env.stop()
        }
    }

    @Test
    fun backOnTheHalfScreenPageCancels() {
        val env = PayEnv(web("2"))
        try {
            assertTrue(env.init())
            val activity = env.activity()
            val outcome = env.purchase(activity)
            val intent = started(activity) { it.component?.className == PayWebViewHalfScreenActivity::class.java.name }
            @Suppress("DEPRECATION")
            Robolectric.buildActivity(PayWebViewHalfScreenActivity::class.java, intent).setup().get().onBackPressed()
            assertTrue(outcome.await() is PaymentCanceledException)
        } finally {
            env.stop()
        }
    }

    @Test
    fun resultAndGiveUpDialogsLeadToTheCheckOrToACancel() {
        // Mode "0" sends the user to an outside browser, so the result comes from dialogs shown
        // when the app resumes.
        val env = PayEnv(web("0"))
        fun dialog(): AlertDialog = ShadowAlertDialog.getLatestAlertDialog()
        fun message() = shadowOf(dialog()).message.toString()
        // The main looper is idled after each click so the work the button queues runs before the
        // next assertion.
        fun click(button: Int) {
            dialog().getButton(button).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        val text = { id: Int -> env.app.getString(id) }
        try {
            assertTrue(env.init())
            var activity = env.activity()
            var outcome = env.purchase(activity)
            val orderId = started(activity) { it.action == Intent.ACTION_VIEW }.data!!.getQueryParameter("order_id")!!
            // Back from the browser without a callback: the screen behind the purchase resumes.
            Robolectric.buildActivity(DialogActivity::class.java).setup()
            assertEquals(text(R.string.web_channel_result_dialog_content), message())
            // Negative on the result dialog opens the give-up dialog. Negative there goes back to
            // the result dialog.
            click(AlertDialog.BUTTON_NEGATIVE)
            assertEquals(text(R.string.web_channel_give_up_dialog_content), message())
            click(AlertDialog.BUTTON_NEGATIVE)
            assertEquals(text(R.string.web_channel_result_dialog_content), message())
            // Positive on the result dialog starts checking the order.
            click(AlertDialog.BUTTON_POSITIVE)
            // Unpaid through every poll: the not-found dialog; retry once the provider has it paid.
            PayEnv.await { message() == text(R.string.web_channel_payment_result_not_found) }
            env.backend.markPaid(orderId)
            click(AlertDialog.BUTTON_POSITIVE)
            assertEquals(orderId, outcome.await())

            // The second round gives up: negative on the result dialog, then positive on the
            // give-up dialog, ends in a cancel.
            activity = env.activity()
            outcome = env.purchase(activity)
            started(activity) { it.action == Intent.ACTION_VIEW }
            Robolectric.buildActivity(DialogActivity::class.java).setup()
            click(AlertDialog.BUTTON_NEGATIVE)
            click(AlertDialog.BUTTON_POSITIVE)
            assertTrue(outcome.await() is PaymentCanceledException)
        } finally {
            env.stop()
        }
    }
}
