package com.renrinex.android.asdk.core.net.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// 初始化请求
@Serializable
data class SDKInitReq(@SerialName("app_id") val appId: String)
