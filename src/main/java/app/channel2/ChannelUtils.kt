/*
 * Resolves the app's distribution channel once per process and caches it in channel; it also
 * reports a fixed version string and the device's ABIs. In the sample app a non-empty
 * debug_apk_channel preference wins. Otherwise the installed APK at sourceDir is read through
 * ApkChannelReader, trying the V2 channel before the V1 one. Every failure on the APK path ends in
 * an empty string, and that empty string is cached too, so later calls never retry the read.
 */
package app.channel2

import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import app.asdk.util.ProcessUtils
import app.asdk.util.SpUtils
import app.channel3.ApkChannelReader
import app.channel3.ChannelInfo
import app.log.LogUtils
import com.renrinex.android.asdk.core.ASDKManager
import java.io.File

object ChannelUtils {
    private var channel: String? = null

    fun getChannel(): String {
        channel?.let {
            return it
        }
        val context = ASDKManager.app
        var chanel: String? = null
        if (ProcessUtils.isSampleApp()) {
            chanel = SpUtils.getString(
                context,
                "debug_apk_channel"
            )?.takeIf { it.isNotEmpty() } ?: chanel
        }
        if (chanel == null) {
            val packageName = context.packageName
            var sourceDir = ""
            try {
                val applicationInfo =
                    context.packageManager.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES)
                sourceDir = applicationInfo.sourceDir
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (sourceDir.isNotEmpty()) {
                val apkFile = File(sourceDir)
                if (apkFile.exists()) {
                    // The reader has to be initialised first; without that this throws out of
                    // getChannel instead of falling back to an empty channel.
                    if (!ApkChannelReader.useV1) {
                        throw RuntimeException("checkInit|PackChannelApk.init() uninitialized")
                    }
                    var channelInfo = ChannelInfo()
                    try {
                        // Throwing here rather than returning lets the catch below log the path,
                        // leaving channelInfo at its default.
                        if (!apkFile.exists() || !apkFile.isFile) {
                            throw java.lang.Exception(
                                String.format(
                                    "getApkChannel|apk=%s,Does not exist or is not a file",
                                    apkFile.absolutePath
                                )
                            )
                        }
                        channelInfo = ApkChannelReader.readV2Channel(apkFile)
                        if (!channelInfo.found) {
                            channelInfo = ApkChannelReader.readV1Channel(apkFile)
                        }
                    } catch (throwable: Throwable) {
                        ApkChannelReader.logger.info(
                            String.format(
                                "getApkChannel|apk=%s|%s",
                                apkFile.absolutePath,
                                throwable.message
                            )
                        )
                    }
                    chanel = channelInfo.channel ?: ""
                } else {
                    chanel = ""
                }
            } else {
                chanel = ""
            }
        }
        LogUtils.logDebug("ClientUtilsLog", "readChanel: $chanel")
        // Each branch above assigns chanel, so whatever was read, including an empty string, is
        // cached from here on.
        chanel?.let {
            channel = it
        }

        if (TextUtils.isEmpty(channel) && ProcessUtils.isSampleApp()) {
            channel = ""
        }
        return channel ?: ""
    }

    /**
     * Joins the parts with underscores, giving 1.0.4_10004_51.
     */
    fun getVersionName(): String {
        return "1.0.4" + "_" + 10004 + "_" + 51
    }

    val supportedAbis: Array<String>
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Build.SUPPORTED_ABIS
        } else {
            arrayOf(
                Build.CPU_ABI,
                Build.CPU_ABI2
            )
        }
}
