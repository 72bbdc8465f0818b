// Stand-in for Huawei IAP's request entities.
package com.huawei.hms.iap.entity

class PurchaseIntentReq {
    var productId: String? = null
    var priceType: Int = 0
    var developerPayload: String? = null
}

/**
 * Unlike HMS Core's request, this one has no continuation token.
 */
class OwnedPurchasesReq {
    var priceType: Int = 0
}

class ConsumeOwnedPurchaseReq {
    var purchaseToken: String? = null
}
