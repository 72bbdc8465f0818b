/*
 * Classifies the active connection into the codes listed on getNetworkType, using the capabilities
 * API above API 28 and the NetworkInfo API otherwise, and reads the wlan0 hardware address. A
 * missing permission, no active network and any caught exception all yield 0 or an empty string
 * rather than an error.
 */
package app.asdk.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import android.telephony.TelephonyManager
import androidx.annotation.RequiresPermission
import androidx.core.content.ContextCompat
import app.log.LogUtils
import java.net.NetworkInterface
import java.util.Collections

internal object NetworkUtils {

    /**
     * @return 0 无网络，1 WiFi，2 2G，3 3G，4 4G，5 5G
     */
    @RequiresPermission(allOf = [Manifest.permission.ACCESS_NETWORK_STATE])
    fun getNetworkType(context: Context): Int {
        // Checked at runtime as well as annotated, so a missing grant returns 0 before any system
        // service is queried.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED) {
            return 0
        }

        if (Build.VERSION.SDK_INT > 28) {
            try {
                val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val activeNetwork: Network = manager.activeNetwork ?: return 0
                val networkCapabilities = manager.getNetworkCapabilities(activeNetwork)
                // Wi-Fi is tested first, so a network with both transports reports 1.
                if (networkCapabilities!!.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    return 1
                }
                if (!networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    return 0
                }
                val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                // Raw network type values are grouped into generation codes; e.g. 13 maps to 4,
                // and any unlisted value, including 0, gives 0. A SecurityException from reading
                // networkType is caught below and also yields 0.
                return when (telephonyManager.networkType) {
                    1, 2, 4, 7, 11, 16 -> 2
                    3, 5, 6, 8, 9, 10, 12, 14, 15, 17 -> 3
                    13, 18, 19 -> 4
                    20 -> 5
                    else -> 0
                }
            } catch (e: Exception) {
                LogUtils.logError(e.message ?: "")
                return 0
            }
        } else {
            // Below API 29 the NetworkInfo path is used; a failure to read it is logged and
            // treated as no network.
            val networkInfo = try {
                val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                @Suppress("DEPRECATION")
                manager.activeNetworkInfo
            } catch (e: Exception) {
                LogUtils.logError(e.message ?: "")
                null
            }
            if (networkInfo != null && networkInfo.isAvailable) {
                @Suppress("DEPRECATION")
                if (networkInfo.type == ConnectivityManager.TYPE_MOBILE) {
                    // Same grouping as the branch above, so both paths give the same code for the
                    // same subtype value.
                    when (networkInfo.subtype) {
                        1, 2, 4, 7, 11, 16 -> {
                            return 2
                        }

                        3, 5, 6, 8, 9, 10, 12, 14, 15, 17 -> {
                            return 3
                        }

                        13, 18, 19 -> {
                            return 4
                        }

                        20 -> {
                            return 5
                        }
                        else -> {
                            // Unlisted subtypes still count as 3 when the subtype name matches one
                            // of three names, ignoring case; anything else is 0.
                            return try {
                                val subtypeName = networkInfo.subtypeName
                                if (subtypeName.equals("TD-SCDMA", true)
                                    || subtypeName.equals("WCDMA", true)
                                    || subtypeName.equals("CDMA2000", true)) 3 else 0
                            } catch (e: Exception) { 0 }
                        }
                    }
                } else {
                    // A connection that is neither mobile nor Wi-Fi, such as Ethernet, falls
                    // through to 0.
                    @Suppress("DEPRECATION")
                    if (networkInfo.type == ConnectivityManager.TYPE_WIFI) {
                        return 1
                    }
                }
            }

            return 0
        }
    }

    @RequiresPermission(allOf = [Manifest.permission.ACCESS_WIFI_STATE])
    fun getMacAddress(): String {
        try {
            val all = Collections.list(NetworkInterface.getNetworkInterfaces())
            for (intf in all) {
                // Only the first interface named wlan0, in any case, is read.
                if (!"wlan0".equals(intf.name, ignoreCase = true)) continue
                // An interface without a hardware address ends the search with an empty string.
                val macBytes = intf.hardwareAddress ?: return ""
                val sb = StringBuilder()
                for (b in macBytes) {
                    // Each byte becomes two uppercase hex digits plus a colon; bytes 0x0A and 0xFF
                    // give "0A:FF:" before the trailing colon is removed.
                    sb.append(String.format("%02X:", b))
                }
                if (sb.isNotEmpty()) sb.deleteCharAt(sb.length - 1)
                return sb.toString()
            }
        } catch (e: Exception) {
            LogUtils.logError("Get mac address exception. ${e.message}")
        }
        return ""
    }
}
