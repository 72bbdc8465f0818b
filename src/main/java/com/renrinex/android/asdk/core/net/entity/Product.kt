package com.renrinex.android.asdk.core.net.entity

import kotlinx.serialization.Serializable

// 商品信息
@Serializable
data class Product(
    val id: String,
    val name: String = "",
    val price: String = "",
    val symbol: String = "",
    val currency: String = "",
    val logo: String = ""
)
