// Stand-in for Huawei IAP's result entities.
package com.huawei.hms.iap.entity

import com.huawei.hms.iap.Status

class IsEnvReadyResult

class PurchaseIntentResult(val status: Status, val returnCode: Int, val errMsg: String?)

/** The checkout's answer; purchase data and signature are empty when nothing was paid. */
class PurchaseResultInfo(
    val returnCode: Int,
    val errMsg: String?,
    val inAppPurchaseData: String,
    val inAppDataSignature: String
)

/** Signatures pair with the purchase data by position. */
class OwnedPurchasesResult(val inAppPurchaseDataList: List<String>, val inAppSignature: List<String>)

class ConsumeOwnedPurchaseResult
