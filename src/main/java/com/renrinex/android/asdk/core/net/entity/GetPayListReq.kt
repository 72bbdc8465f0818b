package com.renrinex.android.asdk.core.net.entity

import kotlinx.serialization.Serializable

// 获取支付方式列表请求（应用由公共参数 app_id 确定）
@Serializable
class GetPayListReq
