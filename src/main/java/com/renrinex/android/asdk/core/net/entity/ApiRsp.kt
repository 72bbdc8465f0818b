package com.renrinex.android.asdk.core.net.entity

import kotlinx.serialization.Serializable

// 接口通用响应：data 为 Base64 编码的 {"iv","value"} 密文
@Serializable
data class ApiRsp(val retcode: Int = -1, val errmsg: String = "", val data: String = "")
