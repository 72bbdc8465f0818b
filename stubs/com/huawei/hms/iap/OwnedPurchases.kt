// Stand-in for the purchase records HMS Core keeps for the signed-in account.
package com.huawei.hms.iap

/**
 * Paid purchases not yet consumed, as purchase JSON (orderId, productId, purchaseToken,
 * developerPayload, kind = price type), by app id. The stand-in takes no payment, so only a test
 * puts a paid purchase here.
 */
object OwnedPurchases {
    private val byAppId = mutableMapOf<String, MutableList<String>>()

    @Synchronized
    fun of(appId: String): MutableList<String> = byAppId.getOrPut(appId) { mutableListOf() }
}
