package com.renrinex.android.asdk.core.net.entity

import kotlinx.serialization.Serializable

// 查询订单响应：订单号到订单，未知订单不在其中
@Serializable
data class QueryOrderRsp(val retcode: Int = -1, val errmsg: String = "", val orders: Map<String, OrderInfo>? = null)
