package com.renrinex.android.asdk.core.net.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// 支付渠道：className 为渠道实现类，params 为渠道自定义参数
@Serializable
data class PayChannelInfo(
    val id: Long,
    @SerialName("class_name")
    val className: String,
    val name: String = "",
    val icon: String = "",
    val enabled: Boolean = true,
    @SerialName("verify_status")
    val verifyStatus: Int = 0,
    val params: Map<String, String> = mapOf()
)
