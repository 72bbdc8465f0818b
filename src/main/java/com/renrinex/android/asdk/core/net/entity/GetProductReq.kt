package com.renrinex.android.asdk.core.net.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// 获取产品信息请求
@Serializable
data class GetProductReq(
    @SerialName("prod_id")
    val prodId: List<String>,
    @SerialName("pay_channel_id")
    val payChannelId: Long
)
