/*
 * Runs SDK startup in order: it fetches app info, records package names and hosts, marks the first
 * launch, stores the private key, sets up the NetCore context and then fetches pay channels. Each
 * failing step stores initError, tells the callback false and returns. Success reaches the caller
 * only through the pay-channel callback, which first runs afterInitContextSuccess and clears
 * initJob. afterInit and ResourceCache.onInitFinished are called once fetchAndCreatePayChannel
 * returns.
 */
package app.asdk

import android.content.Context
import android.text.TextUtils
import analytics.events.Analytics
import app.analytics.events.ReportContext
import app.network.HostManager
import com.renrinex.android.asdk.base.ASDKNotInitializedException
import com.renrinex.android.asdk.base.InitContextCheckException
import com.renrinex.android.asdk.core.ASDKManager
import com.renrinex.android.asdk.core.NetCore
import com.renrinex.android.asdk.core.SDKInitConfig
import app.tracking.ConfigMapHolder
import app.preload.ResourceCache
import java.util.LinkedHashMap

object SdkInitializer {
    suspend fun init(initCallBack: ((Boolean) -> Unit)?, config: SDKInitConfig) {
        ASDKManager.generateDeviceInfo()
        // Exceptions are logged, reported and stored, and getOrNull turns them into null so the
        // check below handles both failure and missing data.
        var appResult = kotlin.runCatching {
            ASDKManager.initApi().initSdk()
        }.onFailure {
            ASDKManager.logger.error("init error. $it")
            Analytics.logAsdkInit(it)
            ASDKManager.initError = it
        }.onSuccess {
            Analytics.logAsdkInit(null)
        }.getOrNull()

        // A result without encryption counts as failure, because the private key and apk signature
        // come from it.
        if (appResult == null || appResult?.encryption == null) {
            ASDKManager.initJob = null

            // This replaces any exception stored by the failed call above.
            ASDKManager.initError = Exception("app info empty")
            ASDKManager.logger.error("init error. result empty.")
            initCallBack?.invoke(false)
            return
        }
        ASDKManager.logger.info("init method success.")
        // The list is cleared first, so a repeated init replaces the package names instead of
        // appending to them.
        ASDKManager.packageNames.clear()
        ASDKManager.packageNames.addAll(appResult!!.packageNames ?: emptyList())

        // host
        if (!appResult!!.hosts?.biz.isNullOrEmpty()) {
            for (host in appResult!!.hosts!!.biz!!) {
                // Only unseen hosts are added, so repeated inits keep each host once.
                if (!HostManager.defaultHosts.contains(host)) {
                    HostManager.defaultHosts.add(host)
                }
            }
        } else {
            HostManager.logger.error("biz host is null.")
        }

        if (!appResult?.hosts?.beaconReport.isNullOrEmpty()) {
            for (host in appResult!!.hosts!!.beaconReport!!) {
                if (!HostManager.reportHosts.contains(host)) {
                    HostManager.reportHosts.add(host)
                }
            }
        } else {
            HostManager.logger.error("report host is null.")
        }

        HostManager.logger.debug("1: ${HostManager.initHosts} 2: ${HostManager.defaultHosts} 3: ${HostManager.reportHosts}")


        // is first
        var ifFirst = false
        // The flag defaults to false and is set to true right after. The first launch reports
        // is_first_active 1 and every later launch reports 0.
        if (!ReportContext.context.getSharedPreferences("app_asdk_sp", Context.MODE_PRIVATE).getBoolean("first_in", false)) {
            ifFirst = true
        }
        ReportContext.context.getSharedPreferences("app_asdk_sp", Context.MODE_PRIVATE).edit().putBoolean("first_in", true).commit()
        ConfigMapHolder.put("start_up", LinkedHashMap<String, String>().apply {
            put("is_first_active", if (ifFirst) "1" else "0")
        })
        // turn_foreground starts as an empty map.
        ConfigMapHolder.put("turn_foreground", LinkedHashMap())

        ASDKManager.privateKey = appResult!!.encryption!!.privateKey

        runCatching {
            // When the server gives no apkSign, an empty string is passed.
            NetCore.initContext(ASDKManager.app, appResult!!.encryption!!.apkSign ?: "")
        }.onFailure {
            ASDKManager.logger.warn("init context error. detail: $it")
            Analytics.logInitContext(it)
            ASDKManager.initError = it
            initCallBack?.invoke(false)

            return
        }.onSuccess {
            // A non-empty returned string is an error message, so init fails here even without an
            // exception.
            if (!TextUtils.isEmpty(it)) {
                ASDKManager.logger.warn("init context error.")
                Analytics.logInitContext(InitContextCheckException(it))
                ASDKManager.initError = ASDKNotInitializedException(it)
                ASDKManager.initJob = null
                initCallBack?.invoke(false)
                return
            } else {
                Analytics.logInitContext(null)
            }
        }
        ASDKManager.logger.info("init context success...")

        // Wraps the caller's callback so that a success runs the post-init steps and clears
        // initJob before the caller hears of it. A failure is passed straight through.
        val callback: (success: Boolean) -> Unit = { success ->
            if (success) {
                ASDKManager.afterInitContextSuccess(config = config)
                ASDKManager.initJob = null
                ASDKManager.logger.info("init all success...")
            }
            initCallBack?.invoke(success)
        }

        ASDKManager.fetchAndCreatePayChannel(config, callback)
        ASDKManager.afterInit()
        ResourceCache.onInitFinished()
    }
}
