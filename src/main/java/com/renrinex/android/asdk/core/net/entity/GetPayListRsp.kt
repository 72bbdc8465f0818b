package com.renrinex.android.asdk.core.net.entity

import kotlinx.serialization.Serializable

//获取支付方式列表响应
@Serializable
data class GetPayListRsp(val retcode: Int = -1, val errmsg: String = "", val channels: List<PayChannelInfo>? = listOf())
