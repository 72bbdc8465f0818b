/*
 * Exposes blocking SdkApiClient queries as suspend extension functions. Each one switches to
 * Dispatchers.IO, calls the matching Sync method with the same arguments and returns its nullable
 * result unchanged. Callers can use them from any coroutine, including one on the main thread, and
 * resume on their own dispatcher afterwards.
 */
package ru.jalnotro.sdk.extension

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.jalnotro.sdk.api.SdkApiClient
import ru.jalnotro.sdk.model.MarketProduct
import ru.jalnotro.sdk.model.MarketProductsFilter
import ru.jalnotro.sdk.model.MarketProductsPage
import ru.jalnotro.sdk.model.MarketSubscription
import ru.jalnotro.sdk.model.SubscriptionsPage
import ru.jalnotro.sdk.model.networkrequest.ActivePurchase
import ru.jalnotro.sdk.model.networkrequest.DonePurchase
import ru.jalnotro.sdk.model.networkrequest.SubscriptionToAcknowledge

suspend fun SdkApiClient.getSubscriptions(filter: MarketProductsFilter): Array<MarketSubscription>? {
    return withContext(Dispatchers.IO) {
        // The qualified this@getSubscriptions names the receiver client, because inside
        // withContext an unqualified this would be the CoroutineScope.
        this@getSubscriptions.getSubscriptionsSync(filter)
    }
}

suspend fun SdkApiClient.getSubscriptionsPage(filter: MarketProductsFilter, size: Int, cursor: String = ""): SubscriptionsPage? {
    return withContext(Dispatchers.IO) {
        // size and cursor are forwarded exactly as given, with no checks here.
        this@getSubscriptionsPage.getSubscriptionsPageSync(filter, size, cursor)
    }
}

suspend fun SdkApiClient.getSubscriptionsToAcknowledge(): Array<SubscriptionToAcknowledge>? {
    return withContext(Dispatchers.IO) {
        this@getSubscriptionsToAcknowledge.getSubscriptionsToAcknowledgeSync()
    }
}

suspend fun SdkApiClient.getActivePurchases(): Array<ActivePurchase>? {
    return withContext(Dispatchers.IO) {
        // A null from the sync call is passed through as null, not turned into an empty array.
        this@getActivePurchases.getActivePurchasesSync()
    }
}

suspend fun SdkApiClient.getPurchasesHistory(): Array<DonePurchase>? {
    return withContext(Dispatchers.IO) {
        this@getPurchasesHistory.getPurchasesHistorySync()
    }
}

suspend fun SdkApiClient.getMarketProducts(filter: MarketProductsFilter): Array<MarketProduct>? {
    return withContext(Dispatchers.IO) {
        this@getMarketProducts.getMarketProductsSync(filter)
    }
}

/**
 * This follows the same paging pattern as getSubscriptionsPage, but for market products.
 */
suspend fun SdkApiClient.getMarketProductsPage(filter: MarketProductsFilter, size: Int, cursor: String = ""): MarketProductsPage? {
    return withContext(Dispatchers.IO) {
        this@getMarketProductsPage.getMarketProductsPageSync(filter, size, cursor)
    }
}
