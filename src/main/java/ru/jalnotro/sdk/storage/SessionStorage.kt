/*
 * Stores each order's product guid and price as a JSON string in private shared preferences, keyed
 * by SDK order id.
 */
package ru.jalnotro.sdk.storage

import android.content.Context
import java.math.BigDecimal
import org.json.JSONObject
import ru.jalnotro.sdk.model.SavedSession

/**
 * Keeps each order's product and price by SDK order id until its pay result is handled.
 */
class SessionStorage(context: Context) {
    private val preferences = context.getSharedPreferences("jalnotro_sdk_sessions", Context.MODE_PRIVATE)

    fun addSession(sdkOrderId: String, session: SavedSession) {
        // toPlainString writes the price without an exponent, so 1E+2 becomes 100, which the
        // BigDecimal string constructor reads back.
        val value = JSONObject()
            .put("productGuid", session.productGuid)
            .put("price", session.price.toPlainString())
        // apply writes asynchronously, and a second add under the same id overwrites the first.
        preferences.edit().putString(sdkOrderId, value.toString()).apply()
    }

    fun getSession(sdkOrderId: String): SavedSession? {
        // An unknown order id gives null.
        val value = preferences.getString(sdkOrderId, null) ?: return null
        val json = JSONObject(value)
        return SavedSession(json.getString("productGuid"), BigDecimal(json.getString("price")))
    }
}
