package com.renrinex.android.asdk.core.net.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// 服务端订单：status 3 支付失败，4 已支付；verifyStatus 1 需渠道核验
@Serializable
data class OrderInfo(
    @SerialName("order_id")
    val orderId: String,
    @SerialName("prod_id")
    val productId: String = "",
    @SerialName("user_id")
    val userId: String = "",
    val price: String = "",
    @SerialName("pay_channel_id")
    val payChannelId: Long = 0,
    @SerialName("channel_order_id")
    val channelOrderId: String = "",
    val token: String = "",
    val status: Int = 0,
    @SerialName("verify_status")
    val verifyStatus: Int = 0,
    @SerialName("create_time")
    val createTime: Long = 0
)
