package com.renrinex.android.asdk.core.net.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// 核验请求：渠道支付结果提交服务端核验
@Serializable
data class VerifyReq(
    @SerialName("order_id")
    val orderId: String,
    @SerialName("prod_id")
    val productId: String,
    @SerialName("pay_channel_id")
    val payChannelId: Long,
    @SerialName("channel_order_id")
    val channelOrderId: String,
    val token: String,
    @SerialName("channel_extra_data")
    val channelExtraData: String? = null
)
