package com.renrinex.android.asdk.core.net.entity

import kotlinx.serialization.Serializable

// 获取远程配置响应
@Serializable
data class GetConfigRsp(val retcode: Int = -1, val errmsg: String = "", val config: Map<String, String>? = null)
