// Stand-in for Huawei IAP's parsed purchase JSON.
package com.huawei.hms.iap.entity

import org.json.JSONObject

/** Throws JSONException when [json] is not a JSON object. */
class InAppPurchaseData(json: String) {
    private val data = JSONObject(json)
    val orderID: String = data.optString("orderId")
    val productId: String = data.optString("productId")
    val developerPayload: String = data.optString("developerPayload")
}
