package com.renrinex.android.asdk.core.net.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// 查询订单请求
@Serializable
data class QueryOrderReq(@SerialName("order_ids") val orderIds: List<String>)
