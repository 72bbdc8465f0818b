/*
 * Reports device facts for the SDK: supported CPU ABIs, an OS brand label found by a reflective
 * probe, and a User-Agent string. The probe result and the User-Agent are each stored in a field
 * after the first call and reused afterwards.
 */
package app.asdk.util

import android.annotation.SuppressLint
import android.os.Build
import okhttp3.Request

internal object DeviceInfo {
    private val lock = Any()
    private var harmonyCache: Boolean? = null

    private val userAgent: String = "sampleco/asdk/" + "1.0.4"

    private var userAgentCache: String? = null

    /**
     * [android.os.Build.VERSION.SDK_INT] >= 21 返回支持的 abi 列表
     * @return string[] ABI
     */
    @SuppressLint("ObsoleteSdkInt")
    fun getSupportedAbis(): Array<String> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Build.SUPPORTED_ABIS
        } else {
            arrayOf(Build.CPU_ABI, Build.CPU_ABI2)
        }

    @JvmStatic
    fun getOsBrand() =
        if (harmonyCache ?: try {
                val cls = Class.forName("com.huawei.system.BuildEx")
                val methodGetOsBrandHarmony = cls.getMethod("getOsBrand")
                val brand = methodGetOsBrandHarmony.invoke(cls)
                "harmony" == brand
            } catch (e: Exception) {
                false
            }.also { harmonyCache = it }
        ) {
            "harmony"
        } else {
            "android"
        }

    fun getUserAgent(): String? {
        if (userAgentCache == null) {
            synchronized(lock) {
                if (userAgentCache == null) {
                    var ua = System.getProperty("http.agent")
                    if (ua.isNullOrEmpty()) {
                        ua = userAgent
                    } else {
                        // The system agent is kept and the SDK string appended, e.g. "A" becomes
                        // "A; " followed by userAgent.
                        ua += "; ${userAgent}"

                        try {
                            // OkHttp rejects header values with disallowed characters, so a system
                            // agent it refuses falls back to userAgent alone.
                            Request.Builder().header("User-Agent", ua)
                        } catch (e: Exception) {
                            ua = userAgent
                        }
                    }

                    userAgentCache = ua
                }
            }
        }
        return userAgentCache
    }
}
