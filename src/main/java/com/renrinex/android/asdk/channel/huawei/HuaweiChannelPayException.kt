package com.renrinex.android.asdk.channel.huawei

import com.renrinex.android.asdk.base.ASDKException

/**
 * A Huawei IAP call ended with a return code other than success; [code] is that code.
 */
class HuaweiChannelPayException(
    val code: Int,
    message: String?,
    cause: Throwable?
) : ASDKException(message, cause)
