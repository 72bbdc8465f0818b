/*
 * Restores purchases that have no local record by asking the server for their order info, retrying
 * with delays, then saving each one with a status derived from the server data. It runs as a
 * CoroutineScope extension, so RetryPurchase jobs it launches belong to the caller's scope. Local
 * records are looked up by orderIds, and every purchase without one goes into a single batch
 * query. Each reply is then classified, saved and logged to analytics. Last, channel info is
 * refreshed if any channel was unverified, and all purchases are confirmed as a retry.
 */
package com.renrinex.android.asdk.core

import app.asdk.util.LoadStatus as PurchaseSource
import app.channel.CachedProduct
import app.purchase.PurchaseStore
import analytics.events.Analytics
import analytics.events.ErrorReportUtils
import com.renrinex.android.asdk.base.Purchase
import com.renrinex.android.asdk.core.net.entity.OrderInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class RecoverPurchasesJob(
    private val orderIds: List<String>,
    private val purchases: List<Purchase>,
    private val channel: CachedProduct,
) {

    suspend fun CoroutineScope.execute() {
        val db = PurchaseStore.database
        // Throws IllegalArgumentException when the purchase database is not initialized, before
        // any query runs.
        require(db != null)

        // 如果有本地没有补发的订单记录，则从服务器查询订单记录
        val dbPurchaseMap = db.purchaseDao().listPurchasesByIds(orderIds)
            .associate { it.orderId to it.toPurchase() }

        // Only purchases whose order id has no local record are queried and restored.
        val needRetryOrders = purchases.filter { dbPurchaseMap[it.orderId] == null }.onEach {
            ASDKManager.logger.info("tryRecoverPurchases:${it.orderId}, dbPurchase not found")
        }

        var orderInfo: Map<String, OrderInfo>? = null
        var lastErr: Throwable? = null
        // The delay after each failed attempt cycles through retryDelays: with 3 delays, attempt 4
        // uses index 1. With zero attempts allowed, orderInfo stays null.
        for (attempt in 0 until ASDKManager.maxQueryAttempts) {
            try {
                orderInfo = ASDKManager.batchQueryOrderInfo(needRetryOrders.map { p -> p.orderId })
                break
            } catch (e: Throwable) {
                ASDKManager.logger.error("query order info failed", e)
                delay(ASDKManager.retryDelays[attempt % ASDKManager.retryDelays.size].toLong())
                lastErr = e
            }
        }
        // When every attempt fails, one event is logged for "all" and nothing is saved or
        // confirmed.
        if (orderInfo == null) {
            val msg = lastErr?.message ?: ""
            Analytics.logOrderRecover("all", -1, "QueryOrderInfoFailed", msg)
            return
        }

        var shouldFetchPayChannelInfos = false
        needRetryOrders.forEach {
            // orderInfo is non-null here because of the early return above.
            val info = orderInfo!![it.orderId]
            if (info == null) {
                Analytics.logOrderRecover(it.orderId, -1, "OrderLocalOnly")
                return@forEach
            }
            // Status 3 starts a RetryPurchase that is not awaited, and this order is not saved
            // here.
            if (info.status == 3) {
                launch { RetryPurchase(it).run() }
                Analytics.logOrderRecover(it.orderId, -1, "SDKPaidButServerPayFailed")
                return@forEach
            }
            try {
                val status: Int
                // verifyStatus 1 with a verified channel saves status 2; verifyStatus 1 with an
                // unverified channel saves status 1 and schedules a refresh; any other value saves
                // status 2.
                if (info.verifyStatus == 1) {
                    val verifySuccess =
                        ASDKManager.getChannelInfoById(channel.id)?.verifyStatus == 1

                    if (verifySuccess) {
                        status = 2
                    }

                    // 渠道未验证：以状态 1 保存，全部处理完后刷新
                    else {
                        status = 1
                        shouldFetchPayChannelInfos = true
                    }
                }

                else {
                    status = 2
                }

                PurchaseStore.savePurchase(
                    ASDKManager.fillPurchaseByOrderInfo(it, info, channel.id),
                    status
                )
                Analytics.logOrderRecover(it.orderId, status)
            } catch (e: Throwable) {
                ASDKManager.markRebuildFailed("rebuild order database failed.")
                Analytics.logOrderRecover(
                    it.orderId,
                    -1,
                    ErrorReportUtils.buildErrorCode(e),
                    ErrorReportUtils.buildErrorMessage(e)
                )
            }
        }

        // The refresh runs once, after the loop, however many orders needed it.
        if (shouldFetchPayChannelInfos) {
            ASDKManager.refreshAfterRecovery()
        }
        // Reached even when some orders failed or were local only, but not when the order query
        // failed.
        ASDKManager.confirmAllPurchases(PurchaseSource.Retry)
    }

}
