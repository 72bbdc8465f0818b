/*
 * Opens asdk_purchase.db at schema version 1; SQLiteOpenHelper runs onCreate the first time the
 * file is made and hands out connections. One PurchaseDao is bound to this helper.
 */
package com.renrinex.android.asdk.core.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The SDK's own SQLite database; it holds the purchases until they are verified and confirmed.
 */
class SDKDatabase(context: Context) : SQLiteOpenHelper(context, "asdk_purchase.db", null, 1) {
    private val purchaseDao = PurchaseDao(this)

    fun purchaseDao() = purchaseDao

    override fun onCreate(db: SQLiteDatabase) {
        // order_id as primary key is what lets insertPurchase replace an existing order.
        db.execSQL(
            "CREATE TABLE ${PurchaseDao.TABLE} (order_id TEXT PRIMARY KEY NOT NULL, product_id TEXT NOT NULL, " +
                    "user_id TEXT NOT NULL, price TEXT NOT NULL, token TEXT NOT NULL, channel_id INTEGER NOT NULL, " +
                    "channel_order_id TEXT NOT NULL, channel_extra_data TEXT, status INTEGER NOT NULL, " +
                    "confirm_status INTEGER NOT NULL, create_time INTEGER NOT NULL, update_time INTEGER NOT NULL)"
        )
    }

    /**
     * Left empty; raising the version without code here keeps the old table unchanged.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }
}
