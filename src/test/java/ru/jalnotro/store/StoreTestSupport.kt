package ru.jalnotro.store

import android.app.Application
import android.content.Intent
import org.robolectric.Shadows.shadowOf
import ru.jalnotro.pay.ipc.entity.PayResult
import ru.jalnotro.pay.ipc.entity.SdkOrder
import ru.jalnotro.sdk.model.PurchaseUserParams
import ru.jalnotro.sdk.model.networkrequest.ActivePurchase
import ru.jalnotro.sdk.model.networkrequest.PurchaseOrder
import ru.jalnotro.sdk.model.networkrequest.PurchaseProduct

/** Test-side control of the store stand-in: the paid switch lives here, among the tests. */
object StoreTestSupport {
    private val unpaidScreen = JalnotroStoreApp.payScreen
    private val defaultUser = JalnotroStoreApp.signedInUser
    private val defaultToken = JalnotroStoreApp.accessToken

    fun reset() {
        JalnotroStoreApp.payScreen = unpaidScreen
        JalnotroStoreApp.signedInUser = defaultUser
        JalnotroStoreApp.accessToken = defaultToken
        JalnotroStoreApp.activePurchases.clear()
        JalnotroStoreApp.donePurchases.clear()
    }

    /** The pay screen pays: the store holds a new active purchase and answers code 0. */
    fun payWith(storeOrderId: String) {
        // The new screen adds the purchase before it answers, so any store read after code 0
        // already sees the purchase.
        JalnotroStoreApp.payScreen = { order: SdkOrder, debug: Boolean ->
            val product = JalnotroStoreApp.products.first { it.guid == order.productGuid }
            JalnotroStoreApp.activePurchases.add(
                activePurchase(storeOrderId, product.id, product.guid, order.obfuscatedAccountId, order.obfuscatedProfileId, debug)
            )
            PayResult(0, order.sdkOrderId, "session-$storeOrderId", "payment-$storeOrderId")
        }
    }

    /**
     * Ids and tokens are built from storeOrderId: "7" gives token-7 and order-token-7. guid
     * defaults to that of the product with productId, and first throws NoSuchElementException if
     * no product has that id.
     */
    fun activePurchase(
        storeOrderId: String,
        productId: String = "coins_100",
        guid: String = JalnotroStoreApp.products.first { it.id == productId }.guid,
        accountId: String? = null,
        profileId: String? = null,
        isTest: Boolean = false,
    ) = ActivePurchase(
        "token-$storeOrderId",
        PurchaseOrder(storeOrderId, "order-token-$storeOrderId", isTest),
        PurchaseProduct(productId, guid),
        accountId?.let { PurchaseUserParams(it, profileId) },
    )

    /**
     * Calls block every 10 ms until it returns non-null and returns that value. With the 5000 ms
     * default, a block that stays null fails after about five seconds.
     */
    fun <T> await(timeoutMs: Long = 5000, block: () -> T?): T {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < deadline) {
            block()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("nothing arrived in $timeoutMs ms")
    }

    /**
     * Takes the next intent Robolectric recorded as started on the application, waiting for it
     * when the start happens on another thread.
     */
    fun nextStartedActivity(app: Application): Intent = await { shadowOf(app).nextStartedActivity }
}
