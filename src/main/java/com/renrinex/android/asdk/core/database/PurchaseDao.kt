/*
 * Reads and writes the rows of the purchase table in SDKDatabase, converting between
 * PurchaseEntity and its twelve columns. Every lookup that reaches SQL goes through query, which
 * binds the selection arguments and orders rows by create_time, oldest first. Each row is turned
 * into an object by entity. Both writes build their column set with values, so the read and write
 * column names must stay in step with the schema in SDKDatabase.onCreate.
 */
package com.renrinex.android.asdk.core.database

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.renrinex.android.asdk.core.database.model.PurchaseEntity

/**
 * The queries made on the purchase table; every value goes in as a parameter.
 */
class PurchaseDao internal constructor(private val db: SDKDatabase) {

    /**
     * order_id is the primary key, so at most one row matches; the result is null when the order
     * was never stored.
     */
    fun getPurchase(orderId: String): PurchaseEntity? =
        query("order_id = ?", arrayOf(orderId)).firstOrNull()

    /** A row with the same orderId is replaced. */
    fun insertPurchase(entity: PurchaseEntity) {
        // Under CONFLICT_REPLACE, SQLite deletes the old row and inserts this one, so every column
        // is taken from entity, not just the changed ones.
        db.writableDatabase.insertWithOnConflict(TABLE, null, values(entity), SQLiteDatabase.CONFLICT_REPLACE)
    }

    fun updatePurchase(entity: PurchaseEntity) {
        // Rows are matched on orderId only; when no row has it, nothing is written and no row is
        // created.
        db.writableDatabase.update(TABLE, values(entity), "order_id = ?", arrayOf(entity.orderId))
    }

    /** Verified purchases the channel has not confirmed yet. */
    fun listPurchasesNeedConfirm(): List<PurchaseEntity> =
        query("status = ? AND confirm_status = ?", arrayOf("2", "0"))

    /**
     * status is bound as text, e.g. 2 becomes "2"; the column's INTEGER affinity turns it back
     * into a number for the comparison.
     */
    fun listPurchasesWithStatus(status: Int): List<PurchaseEntity> =
        query("status = ?", arrayOf(status.toString()))

    fun listPurchasesByIds(orderIds: List<String>): List<PurchaseEntity> {
        // With no ids there is nothing to match, so the database is not queried.
        if (orderIds.isEmpty()) return emptyList()
        // One placeholder per id, e.g. three ids give "?,?,?", so the ids are still bound as
        // arguments and not pasted into the SQL.
        val slots = orderIds.joinToString(",") { "?" }
        return query("order_id IN ($slots)", orderIds.toTypedArray())
    }

    /**
     * use closes the cursor even when mapping a row throws.
     */
    private fun query(selection: String, args: Array<String>): List<PurchaseEntity> =
        db.readableDatabase.query(TABLE, null, selection, args, null, null, "create_time").use { cursor ->
            val result = ArrayList<PurchaseEntity>()
            while (cursor.moveToNext()) {
                result.add(entity(cursor))
            }
            result
        }

    /**
     * Keys are the column names from SDKDatabase.onCreate; a null channelExtraData is stored as
     * NULL.
     */
    private fun values(entity: PurchaseEntity) = ContentValues().apply {
        put("order_id", entity.orderId)
        put("product_id", entity.productId)
        put("user_id", entity.userId)
        put("price", entity.price)
        put("token", entity.token)
        put("channel_id", entity.channelId)
        put("channel_order_id", entity.channelOrderId)
        put("channel_extra_data", entity.channelExtraData)
        put("status", entity.status)
        put("confirm_status", entity.confirmStatus)
        put("create_time", entity.createTime)
        put("update_time", entity.updateTime)
    }

    /**
     * channel_extra_data is the only nullable column, so it alone is checked with isNull;
     * getColumnIndexOrThrow fails if a column name no longer exists.
     */
    private fun entity(c: Cursor) = PurchaseEntity(
        orderId = c.getString(c.getColumnIndexOrThrow("order_id")),
        productId = c.getString(c.getColumnIndexOrThrow("product_id")),
        userId = c.getString(c.getColumnIndexOrThrow("user_id")),
        price = c.getString(c.getColumnIndexOrThrow("price")),
        token = c.getString(c.getColumnIndexOrThrow("token")),
        channelId = c.getLong(c.getColumnIndexOrThrow("channel_id")),
        channelOrderId = c.getString(c.getColumnIndexOrThrow("channel_order_id")),
        channelExtraData = c.getColumnIndexOrThrow("channel_extra_data").let { if (c.isNull(it)) null else c.getString(it) },
        status = c.getInt(c.getColumnIndexOrThrow("status")),
        confirmStatus = c.getInt(c.getColumnIndexOrThrow("confirm_status")),
        createTime = c.getLong(c.getColumnIndexOrThrow("create_time")),
        updateTime = c.getLong(c.getColumnIndexOrThrow("update_time"))
    )

    internal companion object {
        const val TABLE = "purchase"
    }
}
