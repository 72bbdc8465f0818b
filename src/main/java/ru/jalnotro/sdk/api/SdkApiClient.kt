/*
 * Serves the app's reads of store products, subscriptions and purchases, and starts payments. The
 * sync getters filter or copy JalnotroStoreApp's collections into new arrays. The page getters
 * slice those arrays through page. getActivePurchasesAsync runs the sync read on the IO
 * dispatcher. A payment records an analytics event, hands the product to PaymentManager, and turns
 * a reported success into a NewPurchaseResult by finding the matching active purchase; every
 * result then goes to onNewPurchase.
 */
package ru.jalnotro.sdk.api

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ru.jalnotro.sdk.analytics.AnalyticsManager
import ru.jalnotro.sdk.analytics.RequestProductPayment
import ru.jalnotro.sdk.authorization.UserIdProviderImpl
import ru.jalnotro.sdk.exception.PurchaseNotFoundException
import ru.jalnotro.sdk.model.MarketProduct
import ru.jalnotro.sdk.model.MarketProductsFilter
import ru.jalnotro.sdk.model.MarketProductsPage
import ru.jalnotro.sdk.model.MarketSubscription
import ru.jalnotro.sdk.model.NewPurchaseResult
import ru.jalnotro.sdk.model.PurchaseUserParams
import ru.jalnotro.sdk.model.SdkRequestResult
import ru.jalnotro.sdk.model.SubscriptionsPage
import ru.jalnotro.sdk.model.networkrequest.ActivePurchase
import ru.jalnotro.sdk.model.networkrequest.DonePurchase
import ru.jalnotro.sdk.model.networkrequest.SubscriptionToAcknowledge
import ru.jalnotro.sdk.payment.PaymentEventsListener
import ru.jalnotro.sdk.payment.PaymentManager
import ru.jalnotro.store.JalnotroStoreApp

/**
 * A connection to the store app. Sync calls block and throw on failure; pages are read from
 * [cursor], the index of the first item.
 */
class SdkApiClient internal constructor(
    private val paymentManager: PaymentManager,
    private val analyticsManager: AnalyticsManager,
    private val onNewPurchase: (NewPurchaseResult) -> Unit,
    private val userIdProvider: UserIdProviderImpl,
) {

    /** Asks for the store user's id in the background; the returned action cancels the request. */
    fun getUserId(callback: (SdkRequestResult<String>) -> Unit): () -> Unit = userIdProvider.getUserId(callback)

    /**
     * Keeps the store's order, not the filter's: an id listed twice in the filter still yields one
     * product, and an empty filter yields an empty array.
     */
    fun getMarketProductsSync(filter: MarketProductsFilter): Array<MarketProduct> =
        JalnotroStoreApp.products.filter { it.id in filter.productIds }.toTypedArray()

    fun getMarketProductsPageSync(filter: MarketProductsFilter, size: Int, cursor: String): MarketProductsPage {
        val (items, next) = page(getMarketProductsSync(filter).toList(), size, cursor)
        return MarketProductsPage(items.toTypedArray(), next)
    }

    fun getSubscriptionsSync(filter: MarketProductsFilter): Array<MarketSubscription> =
        JalnotroStoreApp.subscriptions.filter { it.id in filter.productIds }.toTypedArray()

    fun getSubscriptionsPageSync(filter: MarketProductsFilter, size: Int, cursor: String): SubscriptionsPage {
        val (items, next) = page(getSubscriptionsSync(filter).toList(), size, cursor)
        return SubscriptionsPage(items.toTypedArray(), next)
    }

    fun getSubscriptionsToAcknowledgeSync(): Array<SubscriptionToAcknowledge> =
        JalnotroStoreApp.subscriptionsToAcknowledge.toTypedArray()

    fun getActivePurchasesSync(): Array<ActivePurchase> = JalnotroStoreApp.activePurchases.toTypedArray()

    fun getPurchasesHistorySync(): Array<DonePurchase> = JalnotroStoreApp.donePurchases.toTypedArray()

    /**
     * Each call uses a new scope and returns no handle. The callback runs on an IO thread, and any
     * Throwable from the read, not only exceptions, becomes an Error.
     */
    fun getActivePurchasesAsync(callback: (SdkRequestResult<Array<ActivePurchase>>) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            val result = try {
                SdkRequestResult.Success(getActivePurchasesSync())
            } catch (t: Throwable) {
                SdkRequestResult.Error(t)
            }
            callback(result)
        }
    }

    /**
     * Pays for [product] through the store's pay screen. A paid result is looked up among the
     * active purchases and goes, like every result, to the new purchase listeners; a failure also
     * goes to [onError].
     */
    fun startBuyingProductActivityForResult(
        product: MarketProduct,
        purchaseUserParams: PurchaseUserParams?,
        onError: (Throwable) -> Unit,
    ) {
        // Recorded before startPayment, so the event is kept even when the payment fails at once.
        analyticsManager.record(RequestProductPayment(product))
        paymentManager.startPayment(product, purchaseUserParams, object : PaymentEventsListener {
            override fun onNewPurchaseResult(result: NewPurchaseResult) {
                onNewPurchase(result)
                // An Error reaches both onNewPurchase and onError; a Success reaches only
                // onNewPurchase.
                if (result is NewPurchaseResult.Error) onError(result.throwable)
            }

            override fun onPaymentSucceeded() {
                // A match needs the same store guid and equal user params under data class
                // equality, where null matches null. With two unacknowledged purchases of one
                // product and the same params, the first listed wins.
                val purchase = getActivePurchasesSync().firstOrNull {
                    it.product.guid == product.guid && it.purchaseUserParams == purchaseUserParams
                }
                // Goes through this listener's onNewPurchaseResult, so a missing purchase also
                // reaches onError. from leaves productType null, so the copy takes it from the
                // product bought.
                onNewPurchaseResult(
                    purchase?.let { NewPurchaseResult.from(it).copy(productType = product.productType) }
                        ?: NewPurchaseResult.Error(PurchaseNotFoundException("No active purchase of ${product.id}"))
                )
            }
        })
    }

    /**
     * A cursor that is not a number starts at 0. With 5 items and size 2: cursor "" gives items
     * 0-1 and next "2"; cursor "4" gives item 4 and next null, since 5 is not below 5; cursor "9"
     * gives an empty page and null.
     */
    private fun <T> page(items: List<T>, size: Int, cursor: String): Pair<List<T>, String?> {
        val start = cursor.toIntOrNull() ?: 0
        val end = minOf(start + size, items.size)
        // minOf(start, end) stops a cursor past the end from making fromIndex exceed toIndex.
        return items.subList(minOf(start, end), end) to (if (end < items.size) end.toString() else null)
    }
}
