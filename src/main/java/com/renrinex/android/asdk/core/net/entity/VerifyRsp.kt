package com.renrinex.android.asdk.core.net.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// 核验响应：payStatus 4 已支付
@Serializable
data class VerifyRsp(
    val retcode: Int = -1,
    val errmsg: String = "",
    @SerialName("order_id")
    val orderId: String = "",
    @SerialName("pay_status")
    val payStatus: Int = 0
)
