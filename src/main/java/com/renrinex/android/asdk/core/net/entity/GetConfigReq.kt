package com.renrinex.android.asdk.core.net.entity

import kotlinx.serialization.Serializable

// 获取远程配置请求：keys 为空时取全部
@Serializable
data class GetConfigReq(val keys: List<String> = listOf())
