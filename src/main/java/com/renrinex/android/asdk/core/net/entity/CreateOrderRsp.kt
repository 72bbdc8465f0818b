package com.renrinex.android.asdk.core.net.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// 创建订单响应：支付所需的订单信息
@Serializable
data class CreateOrderRsp(
    val retcode: Int = -1,
    val errmsg: String = "",
    @SerialName("order_id")
    val orderId: String = "",
    @SerialName("channel_product_id")
    val channelProductId: String = "",
    val price: String = "",
    @SerialName("pay_url")
    val payUrl: String? = null,
    @SerialName("custom_data")
    val customData: String? = null
)
