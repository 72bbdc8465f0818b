/*
 * Tests HuaweiChannel under Robolectric. pay starts HuaweiPayActivity, which opens the HMS sign-in
 * or checkout screen for a result; the test answers in place of that screen, and the outcome
 * reaches the listener. confirmPurchase consumes owned purchases. PayEnv covers the SDK's recovery
 * of owned purchases. OwnedPurchases, HuaweiAccount.signedOut and HuaweiPayActivity.pendingPayment
 * are static, so tearDown resets all three after every test.
 */
package com.renrinex.android.asdk.channel.huawei

import android.app.Activity
import android.app.Application
import android.content.Intent
import org.robolectric.RuntimeEnvironment
import app.channel.ParamsHolder
import app.channel.PaymentListener
import com.huawei.hms.iap.CheckoutActivity
import com.huawei.hms.iap.HuaweiAccount
import com.huawei.hms.iap.SignInActivity
import com.huawei.hms.iap.OwnedPurchases
import com.huawei.hms.iap.util.IapClientHelper
import com.renrinex.android.asdk.base.AnotherPurchaseProcessingException
import com.renrinex.android.asdk.base.Payment
import com.renrinex.android.asdk.base.PaymentCanceledException
import com.renrinex.android.asdk.base.PaymentChannelInternalError
import com.renrinex.android.asdk.base.Purchase
import com.renrinex.android.asdk.base.PurchaseConfirmListener
import com.renrinex.android.asdk.core.ASDKManager
import com.renrinex.android.asdk.core.PayEnv
import com.renrinex.android.asdk.core.net.entity.OrderInfo
import com.renrinex.android.asdk.core.net.entity.PayChannelInfo
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity.IntentForResult

@RunWith(RobolectricTestRunner::class)
class HuaweiChannelTest {
    private val app = RuntimeEnvironment.getApplication()
    private val channel = HuaweiChannel()
    /**
     * Both listeners append every callback in order, so single() proves exactly one result
     * arrived.
     */
    private val results = mutableListOf<Any>()
    private val listener = object : PaymentListener {
        override fun onSuccess(purchase: Purchase) { results += purchase }
        override fun onFailed(error: Throwable) { results += error }
    }
    private val confirmListener = object : PurchaseConfirmListener {
        override fun onSucceed(orderId: String) { results += orderId }
        override fun onFailed(throwable: Throwable) { results += throwable }
    }
    /**
     * The channel id 7 matches init, and "hw.gem" is the product id the checkout receives as its
     * productId extra.
     */
    private val payment = Payment(7L, "order-1", "gem", "hw.gem", "user-1", "0.99", null, "vip")

    @Before
    fun setUp() {
        ASDKManager.app = app
        channel.init(7L, app, ParamsHolder(true, mapOf("app_id" to APP_ID)))
    }

    @After
    fun tearDown() {
        OwnedPurchases.of(APP_ID).clear()
        HuaweiAccount.signedOut.clear()
        // Clearing pendingPayment lets the next test start with no pay in progress.
        HuaweiPayActivity.pendingPayment = null
    }

    /** Pays through the channel and returns the pay screen with the checkout it opened. */
    private fun startPay(): Pair<HuaweiPayActivity, IntentForResult> {
        // pay starts the pay screen through the app; building it from nextStartedActivity and
        // running setup makes it open sign-in or checkout for a result.
        channel.pay(app, payment, listener)
        val screen = Robolectric.buildActivity(
            HuaweiPayActivity::class.java, shadowOf(app).nextStartedActivity
        ).setup().get()
        return screen to shadowOf(screen).nextStartedActivityForResult
    }

    /**
     * With a null payload, org.json's put drops the developerPayload key.
     */
    private fun paidJson(payload: String?) = JSONObject().put("orderId", "hw-42").put("productId", "hw.gem")
        .put("purchaseToken", "tok-42").put("developerPayload", payload).put("kind", 0).toString()

    @Test
    fun payEndsCancelledWhenTheCheckoutIsLeftUnpaid() {
        val (screen, checkout) = startPay()
        // The checkout screen, left without paying, sets its own result, which is then handed back
        // to the pay screen.
        val answer = shadowOf(Robolectric.buildActivity(CheckoutActivity::class.java, checkout.intent).setup().get())
        shadowOf(screen).receiveResult(checkout.intent, answer.resultCode, answer.resultIntent)

        assertEquals("order-1", (results.single() as PaymentCanceledException).orderId)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun paidCheckoutGivesThePurchaseWithHuaweiOrderIdAndRawJson() {
        val (screen, checkout) = startPay()
        // The test plays the user who pays: HMS answers with the purchase JSON and its signature.
        val json = paidJson(checkout.intent.getStringExtra("developerPayload"))
        // Return code 0 with purchase data and a signature is a paid answer.
        shadowOf(screen).receiveResult(checkout.intent, Activity.RESULT_OK, Intent()
            .putExtra(IapClientHelper.EXTRA_RETURN_CODE, 0)
            .putExtra(IapClientHelper.EXTRA_PURCHASE_DATA, json)
            .putExtra(IapClientHelper.EXTRA_SIGNATURE, "sig"))

        // The purchase keeps the SDK order id; the JSON orderId becomes channelOrderId, the raw
        // JSON becomes channelExtraData and the signature becomes the token.
        val purchase = results.single() as Purchase
        assertEquals("order-1", purchase.orderId)
        assertEquals("hw-42", purchase.channelOrderId)
        assertEquals(json, purchase.channelExtraData)
        assertEquals("sig", purchase.token)
    }

    @Test
    fun signedOutPayFailsWhenTheSignInScreenIsLeft() {
        // A signed-out app id makes the pay screen open SignInActivity before any checkout.
        HuaweiAccount.signedOut += APP_ID
        val (screen, signIn) = startPay()
        assertEquals(SignInActivity::class.java.name, signIn.intent.component!!.className)
        val answer = shadowOf(Robolectric.buildActivity(SignInActivity::class.java, signIn.intent).setup().get())
        shadowOf(screen).receiveResult(signIn.intent, answer.resultCode, answer.resultIntent)

        // A sign-in screen that answers with its own result ends in an internal error, unlike the
        // bare RESULT_CANCELED below, which counts as a cancel.
        assertTrue(results.single() is PaymentChannelInternalError)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun signInScreenLeftWithoutAnswerCancelsThePay() {
        HuaweiAccount.signedOut += APP_ID
        val (screen, signIn) = startPay()
        shadowOf(screen).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null)

        assertEquals("order-1", (results.single() as PaymentCanceledException).orderId)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun signedOutPayGoesOnToTheCheckoutOnceSignedIn() {
        HuaweiAccount.signedOut += APP_ID
        val (screen, signIn) = startPay()
        // The test plays the user who signs in: HMS answers return code 0.
        HuaweiAccount.signedOut -= APP_ID
        // Once the account is no longer signed out, an OK answer with code 0 makes the screen go
        // on to the checkout without reporting anything yet.
        shadowOf(screen).receiveResult(signIn.intent, Activity.RESULT_OK, Intent().putExtra(IapClientHelper.EXTRA_RETURN_CODE, 0))

        val checkout = shadowOf(screen).nextStartedActivityForResult
        assertEquals(CheckoutActivity::class.java.name, checkout.intent.component!!.className)
        assertEquals("hw.gem", checkout.intent.getStringExtra("productId"))
        assertTrue(results.isEmpty())
    }

    @Test
    fun secondPayWhileOneIsPendingFails() {
        channel.pay(app, payment, listener)
        channel.pay(app, payment, listener)

        // The first pay is still pending, so the second fails at once, and that failure is the
        // only callback.
        assertTrue(results.single() is AnotherPurchaseProcessingException)
    }

    @Test
    fun confirmConsumesThePurchaseByTheTokenInItsJson() {
        val json = paidJson("{}")
        OwnedPurchases.of(APP_ID).add(json)
        val purchase = Purchase("order-9", "gem", "user-1", "0.99", "sig", 7L, "hw-42",
            channelExtraData = json, createTime = 0L)

        // Consuming uses the purchaseToken inside channelExtraData: the first call succeeds with
        // "order-9" and empties the owned list, and the second fails because nothing is left to
        // consume.
        channel.confirmPurchase(purchase, confirmListener)
        channel.confirmPurchase(purchase, confirmListener)

        assertEquals("order-9", results[0])
        assertTrue(OwnedPurchases.of(APP_ID).isEmpty())
        assertTrue(results[1] is HuaweiChannelPayException)
    }

    @Test
    fun ownedPurchasesAreRecoveredWithTheirDeveloperPayloadAndConsumed() {
        // The channel is registered under id 3 with the same app id, so recovery reads the same
        // owned purchases.
        val env = PayEnv(PayChannelInfo(3, HuaweiChannel::class.java.name, params = mapOf("app_id" to APP_ID)))
        try {
            // The backend knows the paid order but not its user: that comes from the payload.
            env.backend.orders["order-5"] = OrderInfo("order-5", "coins", price = "0.99", payChannelId = 3, status = 4)
            OwnedPurchases.of(APP_ID).add(paidJson("{\"orderId\":\"order-5\",\"userId\":\"user-5\"}"))
            assertTrue(env.init())
            // PayEnv.await keeps checking until the stored row for order-5 reports confirmStatus
            // 1.
            PayEnv.await { env.row("order-5")?.confirmStatus == 1 }

            // The stored row takes userId from the payload JSON and channelOrderId from the
            // purchase's orderId.
            assertEquals("user-5", env.row("order-5")!!.userId)
            assertEquals("hw-42", env.row("order-5")!!.channelOrderId)
            assertTrue(OwnedPurchases.of(APP_ID).isEmpty())
        } finally {
            env.stop()
        }
    }

    private companion object {
        /**
         * The same value serves as the init param app_id and as the key for OwnedPurchases and
         * signedOut.
         */
        const val APP_ID = "10086"
    }
}
