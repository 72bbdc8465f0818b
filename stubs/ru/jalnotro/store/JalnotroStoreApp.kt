// Stand-in for the Jalnotro store app as the store SDK reaches it: its billing service (product
// catalogue, active purchases, acknowledge, purchase history), its sign-in and its pay screen.
// It keeps its own data in memory and answers unpaid: the pay screen returns "cancelled".
package ru.jalnotro.store

import java.math.BigDecimal
import java.util.Base64
import java.util.concurrent.CopyOnWriteArrayList
import ru.jalnotro.pay.ipc.entity.PayResult
import ru.jalnotro.pay.ipc.entity.SdkOrder
import ru.jalnotro.sdk.model.BazarUser
import ru.jalnotro.sdk.model.Cost
import ru.jalnotro.sdk.model.MarketProduct
import ru.jalnotro.sdk.model.MarketProductType
import ru.jalnotro.sdk.model.MarketSubscription
import ru.jalnotro.sdk.model.networkrequest.ActivePurchase
import ru.jalnotro.sdk.model.networkrequest.DonePurchase
import ru.jalnotro.sdk.model.networkrequest.SubscriptionToAcknowledge

object JalnotroStoreApp {
    const val PAY_CANCELLED = 1

    @Volatile
    var installed = true

    val products = CopyOnWriteArrayList(
        listOf(
            product("coins_100", "7d1e2f6a-0001-4c1b-9a55-3f0c1d2e0001", "99.00"),
            product("coins_500", "7d1e2f6a-0002-4c1b-9a55-3f0c1d2e0002", "449.00"),
        )
    )
    val subscriptions = CopyOnWriteArrayList<MarketSubscription>()
    val subscriptionsToAcknowledge = CopyOnWriteArrayList<SubscriptionToAcknowledge>()
    val activePurchases = CopyOnWriteArrayList<ActivePurchase>()
    val donePurchases = CopyOnWriteArrayList<DonePurchase>()

    private const val USER_GUID = "5b0e8c2a-77d4-4f1e-8d6b-2c9a1f3e4d51"

    @Volatile
    var signedInUser: BazarUser? = BazarUser("79990000000", "store-session-1", USER_GUID)

    /** The sign-in's access token: a JWT whose claims carry the user's guid. */
    @Volatile
    var accessToken: String? = jwt(USER_GUID)

    /** The pay screen: the user leaves it without paying. */
    @Volatile
    var payScreen: (order: SdkOrder, debug: Boolean) -> PayResult =
        { order, _ -> PayResult(PAY_CANCELLED, order.sdkOrderId, null, null) }

    fun pay(order: SdkOrder, debug: Boolean): PayResult = payScreen(order, debug)

    /** Moves the purchase with [token] from the active purchases to the history. */
    fun acknowledge(token: String) {
        val purchase = activePurchases.firstOrNull { it.token == token } ?: return
        activePurchases.remove(purchase)
        donePurchases.add(DonePurchase(purchase.token, purchase.order, purchase.product))
    }

    /** True once acknowledged, false while active, null for an order the store does not know. */
    fun isOrderConfirmed(orderId: String): Boolean? = when {
        donePurchases.any { it.order.id == orderId } -> true
        activePurchases.any { it.order.id == orderId } -> false
        else -> null
    }

    fun signOut() {
        signedInUser = null
        accessToken = null
    }

    fun jwt(guid: String): String {
        val encoder = Base64.getUrlEncoder().withoutPadding()
        val header = encoder.encodeToString("""{"alg":"none"}""".toByteArray())
        val claims = encoder.encodeToString("""{"guid":"$guid"}""".toByteArray())
        return "$header.$claims.sig"
    }

    private fun product(id: String, guid: String, price: String) = BigDecimal(price).let {
        MarketProduct(id, guid, Cost(it.toFloat(), it, "₽"), MarketProductType.CONSUMABLE)
    }
}
