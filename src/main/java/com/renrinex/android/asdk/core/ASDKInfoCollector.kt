/*
 * Gathers internal configs, purchase groups and request headers as flat string maps, but only in
 * the sample app. In any other process each getter returns a new empty map. Purchase groups go
 * through addPurchases, which adds a status label to each key.
 */
package com.renrinex.android.asdk.core

import android.content.Context
import com.renrinex.android.asdk.base.ASDKPublic
import com.renrinex.android.asdk.base.Purchase
import com.renrinex.android.asdk.core.database.SDKDatabase
import com.renrinex.android.asdk.core.database.model.PurchaseEntity
import app.asdk.util.ProcessUtils
import app.config.RainbowConfig
import app.network.NetManager
import app.purchase.PurchaseStore
import app.tracking.ConfigMapHolder

/**
 * 负责采集内部运行配置和丢失的订单信息
 */
internal object ASDKInfoCollector : ASDKPublic {
    @JvmStatic
    fun getStaticConfigs(): Map<String, String> {
        return if (ProcessUtils.isSampleApp()) {
            ConfigMapHolder.configs
        } else {
            mutableMapOf()
        }
    }
    /**
     * Merges four sources in this order, with a later source overwriting an earlier one on the
     * same key: spCache, configCache, the app_asdk_sp preferences, then getNowConfigs(). For
     * example, a key found in both configCache and nowConfigs keeps the nowConfigs value.
     */
    @JvmStatic
    fun getAllConfigs2(): Map<String,String> {
        return if (ProcessUtils.isSampleApp()) {
            val result = mutableMapOf<String,String>()
            //两份config缓存都写入
            val allConfigs =
                HashMap<String, String>().apply {
                    putAll(RainbowConfig.spCache)
                    putAll(RainbowConfig.configCache)
                }
            result.putAll(allConfigs)

            val sp = ASDKManager.app.getSharedPreferences("app_asdk_sp", Context.MODE_PRIVATE)
            @Suppress("UNCHECKED_CAST")
            for ((key, value) in sp.all as HashMap<String, Any>) {
                result[key] = value.toString()
            }

            val nowConfigs = ASDKManager.getNowConfigs()
            result.putAll(nowConfigs)
            result
        } else {
            mutableMapOf()
        }
    }

    /**
     * The label is part of each key, so one order id can appear once in each of the three groups.
     */
    @JvmStatic
    fun getPurchaseSummary(): Map<String, String> {
        return if (ProcessUtils.isSampleApp()) {
            val result = mutableMapOf<String,String>()

            addPurchases(PurchaseStore.getPendingConfirmPurchases(), result, "核验成功，未确认收款")
            addPurchases(PurchaseStore.getPendingPurchases(), result, "未核验")

            val database: SDKDatabase? = PurchaseStore.database
            // Throws IllegalArgumentException if PurchaseStore has no database, so the two groups
            // already collected are not returned either.
            require(database != null)
            val purchases: List<PurchaseEntity> =
                database.purchaseDao().listPurchasesWithStatus(2)

            val purchaseList = purchases.map { value -> value.toPurchase() }

            addPurchases(purchaseList, result, "已提交核验")
            result
        } else {
            mutableMapOf()
        }
    }

    /**
     * Builds a request only to read the default headers NetManager attaches. Values from
     * buildParams then overwrite any header with the same name.
     */
    @JvmStatic
    fun getHeaders(): Map<String, String> {
        return if (ProcessUtils.isSampleApp()) {
            val request = NetManager
                .newRequestBuilder("https:/www.baidu.com")
                .build()
            val headers = mutableMapOf<String,String>()
            request.headers.forEach {
                headers[it.first] = it.second
            }

            headers.putAll(NetManager.buildParams("hello-test"))

            headers
        } else {
            mutableMapOf()
        }
    }



    /**
     * Keys each purchase as orderId, a newline, then the type in brackets. If an order id repeats
     * within one call, only the last purchase's toString is kept.
     */
    @JvmStatic
    fun addPurchases(
        purchases: List<Purchase>,
        result: MutableMap<String, String>,
        type: String
    ) {
        if (!ProcessUtils.isSampleApp()) {
            return
        }
        purchases.forEach {
            result["${it.orderId}\n【${type}】"] = it.toString()
        }
    }
}
