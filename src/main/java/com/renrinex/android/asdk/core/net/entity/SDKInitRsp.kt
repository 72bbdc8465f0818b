/*
 * Init reply read by kotlinx.serialization; every field has a default, so missing keys decode
 * instead of failing.
 */
package com.renrinex.android.asdk.core.net.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// 初始化响应：包名、域名与加密信息
@Serializable
data class SDKInitRsp(
    val retcode: Int = -1,
    val errmsg: String = "",
    @SerialName("package_names")
    val packageNames: List<String>? = null,
    val hosts: Hosts? = null,
    val encryption: Encryption? = null
) {
    @Serializable
    data class Hosts(
        val biz: List<String>? = null,
        @SerialName("beacon_report")
        val beaconReport: List<String>? = null
    )

    /**
     * private_key has no default, so an encryption object without it fails to decode; apk_sign may
     * be absent.
     */
    @Serializable
    data class Encryption(
        @SerialName("private_key")
        val privateKey: String,
        @SerialName("apk_sign")
        val apkSign: String? = null
    )
}
