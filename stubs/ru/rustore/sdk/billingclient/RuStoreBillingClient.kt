// Stand-in for the RuStore billing client (ru.rustore.sdk.billingclient.RuStoreBillingClient).
// It keeps its purchases in memory and never takes money: its billing screen answers cancelled.
package ru.rustore.sdk.billingclient

import android.content.Context
import ru.rustore.sdk.billingclient.provider.logger.ExternalPaymentLogger
import ru.rustore.sdk.billingclient.usecase.PurchasesUseCase

class RuStoreBillingClient internal constructor(
    context: Context,
    consoleApplicationId: String,
    logger: ExternalPaymentLogger?,
) {
    val purchases = PurchasesUseCase(context.applicationContext, consoleApplicationId, logger)
}
