package ru.jalnotro.sdk.api

import android.app.Application
import java.util.concurrent.CopyOnWriteArraySet
import ru.jalnotro.sdk.model.NewPurchaseResult
import ru.jalnotro.sdk.model.SdkApiOptions
import ru.jalnotro.sdk.payment.PaymentManager

/**
 * Entry of the store SDK: [init] once with the app's options, then [get] gives the clients.
 * Until init, [get] returns [SdkApiClientDispatcherStub].
 */
abstract class SdkApiClientDispatcher {

    /**
     * Connects to the store app; with [showErrorDialog] a missing store app is also shown to the
     * user.
     */
    abstract fun requestClient(showErrorDialog: Boolean, callback: SdkApiClientCallback)

    fun requestClient(callback: SdkApiClientCallback) = requestClient(true, callback)

    /**
     * [listener] gets the result of every purchase made through this SDK.
     */
    abstract fun registerNewPurchasesListener(listener: (NewPurchaseResult) -> Unit)

    abstract fun acknowledgePurchase(purchase: NewPurchaseResult.Success)

    internal abstract val paymentManager: PaymentManager?

    companion object {
        @Volatile
        private var instance: SdkApiClientDispatcher = SdkApiClientDispatcherStub

        /** Kept across inits, so a listener stays registered when the SDK is set up again. */
        internal val newPurchasesListeners = CopyOnWriteArraySet<(NewPurchaseResult) -> Unit>()

        fun init(application: Application, options: SdkApiOptions) {
            instance = SdkApiClientDispatcherImpl(application, options)
        }

        fun get(): SdkApiClientDispatcher = instance
    }
}
