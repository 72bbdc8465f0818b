// Stand-in for Huawei IAP's client (the calls the app makes to HMS Core's in-app purchases).
package com.huawei.hms.iap

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.util.Base64
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult
import com.huawei.hms.iap.entity.IsEnvReadyResult
import com.huawei.hms.iap.entity.OrderStatusCode
import com.huawei.hms.iap.entity.OwnedPurchasesReq
import com.huawei.hms.iap.entity.OwnedPurchasesResult
import com.huawei.hms.iap.entity.PurchaseIntentReq
import com.huawei.hms.iap.entity.PurchaseIntentResult
import com.huawei.hms.iap.entity.PurchaseResultInfo
import com.huawei.hms.iap.util.IapClientHelper
import org.json.JSONObject
import java.security.MessageDigest

/**
 * Every call needs the app id, read from this app's meta-data through [context]'s package manager,
 * and works on the purchases [OwnedPurchases] holds for that id.
 */
class IapClient internal constructor(private val context: Context) {

    object PriceType {
        const val IN_APP_CONSUMABLE = 0
    }

    /** A signed-out user gets the sign-in screen as the resolution. */
    fun isEnvReady(): Task<IsEnvReadyResult> = call { appId ->
        if (appId in HuaweiAccount.signedOut) {
            throw IapApiException(Status(OrderStatusCode.ORDER_HWID_NOT_LOGIN, "not signed in", Intent(context, SignInActivity::class.java)))
        }
        IsEnvReadyResult()
    }

    /** The resolution opens the checkout, which answers through onActivityResult. */
    fun createPurchaseIntent(req: PurchaseIntentReq): Task<PurchaseIntentResult> = call {
        val checkout = Intent(context, CheckoutActivity::class.java)
            .putExtra("productId", req.productId)
            .putExtra("priceType", req.priceType)
            .putExtra("developerPayload", req.developerPayload)
        PurchaseIntentResult(Status(0, null, checkout), 0, null)
    }

    fun obtainOwnedPurchases(req: OwnedPurchasesReq): Task<OwnedPurchasesResult> = call { appId ->
        val data = OwnedPurchases.of(appId).filter { JSONObject(it).optInt("kind") == req.priceType }
        OwnedPurchasesResult(data, data.map(::sign))
    }

    fun consumeOwnedPurchase(req: ConsumeOwnedPurchaseReq): Task<ConsumeOwnedPurchaseResult> = call { appId ->
        val owned = OwnedPurchases.of(appId)
        val json = owned.find { JSONObject(it).optString("purchaseToken") == req.purchaseToken }
            ?: throw IapApiException(Status(NOT_OWNED, "purchase not owned: ${req.purchaseToken}"))
        owned.remove(json)
        ConsumeOwnedPurchaseResult()
    }

    fun parsePurchaseResultInfoFromIntent(data: Intent?): PurchaseResultInfo = PurchaseResultInfo(
        if (data == null) NO_RESULT else IapClientHelper.parseRespCodeFromIntent(data),
        data?.getStringExtra(IapClientHelper.EXTRA_ERR_MSG),
        data?.getStringExtra(IapClientHelper.EXTRA_PURCHASE_DATA) ?: "",
        data?.getStringExtra(IapClientHelper.EXTRA_SIGNATURE) ?: ""
    )

    private fun <T> call(block: (String) -> T): Task<T> = Task(
        try {
            val appId = appId() ?: throw IapApiException(Status(APP_ID_MISSING, "app id missing"))
            Result.success(block(appId))
        } catch (e: Exception) {
            Result.failure(e)
        }
    )

    /** The meta-data value has the form "appid=<id>". */
    @Suppress("DEPRECATION")
    private fun appId(): String? = context.packageManager
        .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        .metaData?.getString("com.huawei.hms.client.appid")
        ?.removePrefix("appid=")?.takeIf { it.isNotEmpty() }

    private fun sign(json: String): String = Base64.encodeToString(
        MessageDigest.getInstance("SHA-256").digest(json.toByteArray()), Base64.NO_WRAP
    )

    private companion object {
        const val APP_ID_MISSING = 1
        const val NOT_OWNED = 2
        const val NO_RESULT = 3
    }
}
