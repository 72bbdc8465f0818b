/*
 * Records purchase state in the SDK database by order id, inserting a row when none exists and
 * otherwise updating the status fields of the stored row. database must be assigned before any
 * call, since every method goes through getDatabase. The list methods read rows back and convert
 * each one to a Purchase.
 */
package app.purchase

import com.renrinex.android.asdk.base.Purchase
import com.renrinex.android.asdk.core.database.SDKDatabase
import com.renrinex.android.asdk.core.database.model.PurchaseEntity

internal object PurchaseStore {

    var database: SDKDatabase? = null

    // Another JVM name, as the database property's getter already takes getDatabase().
    @JvmName("requireDatabase")
    private fun getDatabase(): SDKDatabase {
        val db = database
        // A null database fails here with IllegalArgumentException.
        require(db != null)
        return db
    }

    fun confirmPurchase(purchase: Purchase) {
        val dao = getDatabase().purchaseDao()
        // The order id is the lookup key for deciding between insert and update.
        val existing = dao.getPurchase(purchase.orderId)

        // An existing row keeps its status and only gets confirmStatus set to 1 and a fresh
        // updateTime.
        if (existing == null) {
            // 如果记录不存在，插入新记录
            dao.insertPurchase(createEntity(purchase, 2))
        } else {
            // 如果存在，更新为已确认状态
            existing.confirmStatus = 1
            existing.updateTime = System.currentTimeMillis()
            dao.updatePurchase(existing)
        }
    }

    fun markFailed(purchase: Purchase) {
        val dao = getDatabase().purchaseDao()
        val existing = dao.getPurchase(purchase.orderId)

        // An existing row keeps its confirmStatus and only gets status set to 2 and a fresh
        // updateTime.
        if (existing == null) {
            // 如果记录不存在，插入新记录
            dao.insertPurchase(createEntity(purchase, 2))
        } else {
            // 如果存在，更新状态
            existing.status = 2
            existing.updateTime = System.currentTimeMillis()
            dao.updatePurchase(existing)
        }
    }

    /**
     * 辅助方法：从Purchase创建Entity
     */
    private fun createEntity(
        purchase: Purchase,
        status: Int
    ): PurchaseEntity {
        // New rows always start with confirmStatus 0; createTime comes from the purchase while
        // updateTime is the current time.
        return PurchaseEntity(
            orderId = purchase.orderId,
            productId = purchase.productId,
            userId = purchase.userId,
            price = purchase.price,
            token = purchase.token,
            channelId = purchase.channelId,
            channelOrderId = purchase.channelOrderId,
            channelExtraData = purchase.channelExtraData,
            status = status,
            confirmStatus = 0,
            createTime = purchase.createTime,
            updateTime = System.currentTimeMillis()
        )
    }

    fun getPendingConfirmPurchases(): List<Purchase> {
        return getDatabase().purchaseDao().listPurchasesNeedConfirm().map { it.toPurchase() }
    }

    fun savePurchase(purchase: Purchase, status: Int) {
        getDatabase().purchaseDao().insertPurchase(createEntity(purchase, status))
    }

    fun getPendingPurchases(): List<Purchase> {
        // Status 1 selects the rows returned as pending.
        return getDatabase().purchaseDao().listPurchasesWithStatus(1).map { it.toPurchase() }
    }
}
