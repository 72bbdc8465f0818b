/*
 * Confirms each stored purchase that still needs confirmation, tagging the call with the given
 * source. Any failure is caught, logged as a warning and reported to analytics with the selected
 * channel id.
 */
package app.asdk

import analytics.events.Analytics
import app.asdk.util.LoadStatus
import com.renrinex.android.asdk.core.ASDKManager

object PurchaseConfirmer {
    suspend fun confirmAllPurchases(source: LoadStatus) {
        runCatching {
            // A missing database throws here and lands in onFailure instead of escaping.
            require(app.purchase.PurchaseStore.database != null)
            val purchases = app.purchase.PurchaseStore.database!!.purchaseDao()
                .listPurchasesNeedConfirm()
                .map { it.toPurchase() }
            // A failure on one purchase ends the loop, so later purchases stay unconfirmed for
            // this call.
            purchases.forEach { ASDKManager.confirmPurchase(it,source) }
        }.onFailure {
            ASDKManager.logger.warn("${source.name} confirmAllPurchases error. ${it::class.java.name}",it.message)
            Analytics.logStartConfirmPurchase("all", ASDKManager.payChannelHolder.getSelectedChannelId(), it)
        }
    }
}
