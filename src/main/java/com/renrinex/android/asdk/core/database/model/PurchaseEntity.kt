package com.renrinex.android.asdk.core.database.model

import com.renrinex.android.asdk.base.Purchase

/**
 * One stored purchase, keyed by orderId. status: 1 waits for verification, 2 is verified (or
 * settled); confirmStatus: 1 once the channel confirmed it.
 */
class PurchaseEntity(
    val orderId: String,
    val productId: String,
    val userId: String,
    val price: String,
    val token: String,
    val channelId: Long,
    val channelOrderId: String,
    val channelExtraData: String?,
    var status: Int,
    var confirmStatus: Int,
    val createTime: Long,
    var updateTime: Long
) {
    fun toPurchase() = Purchase(
        orderId = orderId,
        productId = productId,
        userId = userId,
        price = price,
        token = token,
        channelId = channelId,
        channelOrderId = channelOrderId,
        status = status,
        confirmStatus = confirmStatus,
        channelExtraData = channelExtraData,
        createTime = createTime
    )
}
