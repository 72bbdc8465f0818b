/*
 * Looks up three product ids through ASDKManager and then buys one. loadProducts' success callback
 * passes the first returned product's id to buy. Each final callback, whether a failed lookup, a
 * purchase success or a purchase failure, writes purchaseResult, so code outside the activity
 * polls that field to learn the outcome.
 */
package com.renrinex.example

import android.app.Activity
import com.renrinex.android.asdk.base.PublicPurchaseListener
import com.renrinex.android.asdk.base.ValueGetListener
import com.renrinex.android.asdk.core.ASDKManager
import com.renrinex.android.asdk.core.net.entity.Product
import com.renrinex.example.ExampleApplication.Companion.say

/** The game's shop screen: it lists products, then buys the first one. */
class ExampleActivity : Activity() {
    @Volatile var purchaseResult: String? = null

    fun loadProducts() {
        ASDKManager.getProducts(listOf("coins_100", "coins_500", "no_such_product"), object : ValueGetListener<List<Product>> {
            override fun onSucceed(value: List<Product>) {
                say("products: " + value.joinToString { "${it.id} '${it.name}' ${it.symbol}${it.price}" })
                buy(value.first().id)
            }

            override fun onFailed(error: Throwable) {
                say("products failed: $error")
                purchaseResult = "no products"
            }
        })
    }

    private fun buy(productId: String) {
        say("purchase $productId ...")
        ASDKManager.purchase(this, "game-order-1", productId, "player-42", "level=3", object : PublicPurchaseListener {
            override fun onSucceed(orderId: String) {
                say("purchase succeeded: order $orderId")
                purchaseResult = orderId
            }

            override fun onFailed(error: Throwable) {
                say("purchase failed: ${error.javaClass.simpleName} ${error.message ?: ""}")
                // toString() gives non-null text even when the error has no message, so a failed
                // purchase always ends the wait.
                purchaseResult = error.toString()
            }
        })
    }
}
