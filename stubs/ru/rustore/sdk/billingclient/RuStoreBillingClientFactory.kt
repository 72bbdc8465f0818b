// Stand-in for the RuStore billing client factory (ru.rustore.sdk.billingclient.RuStoreBillingClientFactory).
package ru.rustore.sdk.billingclient

import android.content.Context
import ru.rustore.sdk.billingclient.provider.logger.ExternalPaymentLogger

object RuStoreBillingClientFactory {

    /**
     * [deeplinkScheme] and [themeProvider] are accepted as callers pass them; the stand-in's
     * screen neither returns through a deep link nor takes a theme. The logger from
     * [externalPaymentLoggerFactory] gets the client's debug lines when [debugLogs] is set.
     */
    @Suppress("UNUSED_PARAMETER")
    fun create(
        context: Context,
        consoleApplicationId: String,
        deeplinkScheme: String,
        themeProvider: Any? = null,
        externalPaymentLoggerFactory: ((String) -> ExternalPaymentLogger)? = null,
        debugLogs: Boolean = false,
    ): RuStoreBillingClient = RuStoreBillingClient(
        context,
        consoleApplicationId,
        if (debugLogs) externalPaymentLoggerFactory?.invoke("RuStoreBillingClient") else null,
    )
}
