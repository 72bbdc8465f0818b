package com.renrinex.android.asdk.core.net.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// 创建订单请求：cpOrderId 为游戏方订单号
@Serializable
data class CreateOrderReq(
    @SerialName("prod_id")
    val productId: String,
    @SerialName("pay_channel_id")
    val payChannelId: Long,
    @SerialName("user_id")
    val userId: String,
    @SerialName("cp_order_id")
    val cpOrderId: String = "",
    @SerialName("ext_info")
    val extInfo: String = ""
)
