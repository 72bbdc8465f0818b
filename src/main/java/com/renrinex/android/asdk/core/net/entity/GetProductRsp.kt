package com.renrinex.android.asdk.core.net.entity

import kotlinx.serialization.Serializable

// 获取产品信息响应：商品 id 到商品
@Serializable
data class GetProductRsp(val retcode: Int = -1, val errmsg: String = "", val products: Map<String, Product>? = null)
