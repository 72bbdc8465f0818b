/*
 * Connects the payment SDK to Huawei in-app purchases for consumable products. pay hands the order
 * to HuaweiPayActivity through that activity's static pending fields. confirmPurchase consumes a
 * delivered purchase using the token in its stored purchase JSON. checkPurchasesNeedRecover turns
 * purchases that are still owned but not consumed into Purchase objects for ASDKManager to
 * recover. Each Huawei client here is built on a context from wrapContext, which reads the app_id
 * that init stores in shared companion state, so init has to run before the other calls.
 */
package com.renrinex.android.asdk.channel.huawei

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

import com.huawei.hms.iap.Iap
import com.huawei.hms.iap.IapApiException
import com.huawei.hms.iap.IapClient
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult
import com.huawei.hms.iap.entity.InAppPurchaseData
import com.huawei.hms.iap.entity.OwnedPurchasesReq
import com.huawei.hms.iap.entity.OwnedPurchasesResult
import com.renrinex.android.asdk.base.ASDKPublic
import com.renrinex.android.asdk.base.AnotherPurchaseProcessingException
import com.renrinex.android.asdk.base.Payment
import com.renrinex.android.asdk.base.Purchase
import com.renrinex.android.asdk.base.PurchaseConfirmListener
import com.renrinex.android.asdk.core.ASDKManager
import com.renrinex.android.asdk.core.log.LoggerFactory

import app.appid.AppIdPackageManager
import app.channel.CachedProduct
import app.channel.ParamsHolder
import app.channel.PaymentListener

import org.json.JSONObject

class HuaweiChannel : CachedProduct, ASDKPublic {

    companion object {
        const val KEY_ORDER_ID = "orderId"
        const val KEY_USER_ID = "userId"
        const val KEY_CUSTOM_DATA = "customData"
        const val KEY_IN_APP_PURCHASE_DATA = "inAppPurchaseData"

        /**
         * Shared by all instances and read each time a wrapped context's package manager is
         * requested; it stays empty until init supplies an app_id.
         */
        private var appId = ""

        fun wrapContext(context: Context): Context {
            return AppIdContextWrapper(context)
        }

        private fun onConsumeSucceeded(
            listener: PurchaseConfirmListener,
            purchase: Purchase,
            result: ConsumeOwnedPurchaseResult,
        ) {
            listener.onSucceed(purchase.orderId)
        }

        /**
         * Huawei API errors become HuaweiChannelPayException carrying the status code and error
         * string; any other exception reaches the listener unchanged.
         */
        private fun onConsumeFailed(listener: PurchaseConfirmListener, e: Exception) {
            if (e is IapApiException) {
                listener.onFailed(HuaweiChannelPayException(e.statusCode, e.status.errorString, e))
            } else {
                listener.onFailed(e)
            }
        }

        private fun onOwnedPurchasesResult(
            channel: HuaweiChannel,
            result: OwnedPurchasesResult,
        ) {
            //  加载所有未消耗的商品,并尝试恢复这些购买
            val purchases = mutableListOf<Purchase>()
            val inAppPurchaseDataList = result.inAppPurchaseDataList
            val mapped = inAppPurchaseDataList.mapIndexed { index, json ->
                val purchaseData = InAppPurchaseData(json)

                // The developer payload is the JSON that HuaweiPayActivity wrote at purchase time.
                // A payload of {"orderId":"A1","userId":"u9"} yields orderId A1 and userId u9. A
                // missing or non-JSON payload falls back to an empty object, so both values then
                // come out as empty strings.
                val extraData = try {
                    JSONObject(purchaseData.developerPayload)
                } catch (e: Exception) {
                    EMPTY_EXTRA_DATA
                }

                val orderId = extraData.optString(KEY_ORDER_ID) ?: ""
                val productId = purchaseData.productId
                val userId = extraData.optString(KEY_USER_ID) ?: ""
                // Signatures are paired with the purchase JSON by position, so the entry at index
                // 2 takes inAppSignature[2].
                val signature = result.inAppSignature[index]
                val channelId = channel.getId()
                val channelOrderId = purchaseData.orderID
                // 使用当前时间作为购买时间
                val time = System.currentTimeMillis()

                // The raw purchase JSON is kept as channelExtraData because confirmPurchase later
                // reads purchaseToken from it. The fourth argument is empty here, where
                // HuaweiPayActivity passes the payment price.
                Purchase(
                    orderId,
                    productId,
                    userId,
                    "",
                    signature,
                    channelId,
                    channelOrderId,
                    0,
                    channelExtraData = json,
                    createTime = time
                )
            }
            purchases.addAll(mapped)

            // This is reached even when Huawei returns no owned purchases, in which case the list
            // is empty.
            ASDKManager.tryRecoverPurchases(channel, purchases)
        }

        private fun onOwnedPurchasesFailed(e: Exception) {
            e.printStackTrace()
            LOGGER.error("getPurchases failed", e)
        }

        /**
         * Each getPackageManager call returns a new AppIdPackageManager over the real one, built
         * with the app_id as it stands at that moment.
         */
        private class AppIdContextWrapper(context: Context) : ContextWrapper(context) {
            override fun getPackageManager(): PackageManager {
                return AppIdPackageManager(
                    this,
                    baseContext.packageManager,
                    "appid=${Companion.appId}"
                )
            }
        }

        private val LOGGER = LoggerFactory.getLogger("HuaweiChannel")
        private val EMPTY_EXTRA_DATA = JSONObject()
    }

    private var channelId: Long = 0

    override fun getId(): Long {
        return channelId
    }

    override fun init(id: Long, context: Context, params: ParamsHolder) {
        this.channelId = id
        // This is stored before the recovery query below, so the wrapped context that query uses
        // already sees the app_id; a missing key leaves it empty.
        appId = params.customParams["app_id"]?.toString() ?: ""

        // Recovery of unconsumed purchases starts as soon as the channel is initialised.
        checkPurchasesNeedRecover()
    }

    override fun pay(context: Context, payment: Payment, listener: PaymentListener) {
        // Only one payment may run at a time. The activity clears pendingPayment in finish, which
        // reopens this guard.
        if (HuaweiPayActivity.pendingPayment != null) {
            listener.onFailed(AnotherPurchaseProcessingException())
            return
        }

        // These static fields are the only way the order reaches the activity, so they must be set
        // before it starts.
        HuaweiPayActivity.pendingChannel = this
        HuaweiPayActivity.pendingPayment = payment
        HuaweiPayActivity.pendingListener = listener
        val intent = Intent(context, HuaweiPayActivity::class.java)
        // On Android, starting an activity from a non-Activity context requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    override fun onActivityPause(activity: Activity) {
    }

    override fun onActivityResume(activity: Activity) {
    }

    override fun onOutsidePayCallback(context: Context, data: Uri) {
    }

    override fun checkPurchasesNeedRecover() {
        val req = OwnedPurchasesReq()
        // Only consumable in-app items are queried, the same type HuaweiPayActivity uses when
        // buying.
        req.priceType = IapClient.PriceType.IN_APP_CONSUMABLE

        wrapContext(ASDKManager.app)
            .let { Iap.getIapClient(it) }
            .obtainOwnedPurchases(req)
            .addOnSuccessListener {
                onOwnedPurchasesResult(
                    this,
                    it
                )
            }
            .addOnFailureListener { onOwnedPurchasesFailed(it) }
    }

    override fun confirmPurchase(
        purchase: Purchase,
        listener: PurchaseConfirmListener
    ) {
        val req = ConsumeOwnedPurchaseReq()
        // The token comes from the purchase JSON stored in channelExtraData. A null or unparsable
        // value makes JSONObject throw, which is reported to the listener and ends the call before
        // any consume request is sent.
        req.purchaseToken = try {
            JSONObject(purchase.channelExtraData ?: "").optString("purchaseToken") ?: ""
        } catch (e: Exception) {
            listener.onFailed(e)
            return
        }

        wrapContext(ASDKManager.app)
            .let { Iap.getIapClient(it) }
            .consumeOwnedPurchase(req)
            .addOnSuccessListener {
                onConsumeSucceeded(listener, purchase, it)
            }
            .addOnFailureListener {
                onConsumeFailed(listener, it)
            }
    }

}
