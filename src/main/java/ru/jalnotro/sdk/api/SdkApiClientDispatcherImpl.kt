/*
 * Sets up the SDK's parts as fields in dependency order: the logger and background error handler,
 * then AuthorizationManager, the analytics manager, PaymentManager, and last the client. Kotlin
 * runs property initializers in declaration order, so each field may use the ones above it, and
 * moving one above its dependency would hand it an uninitialised value. requestClient checks that
 * the store app is installed before handing out the client.
 */
package ru.jalnotro.sdk.api

import android.app.Application
import android.content.pm.ApplicationInfo
import kotlinx.coroutines.CoroutineExceptionHandler
import ru.jalnotro.sdk.analytics.AnalyticsManagerImpl
import ru.jalnotro.sdk.analytics.DeviceInfoManagerImpl
import ru.jalnotro.sdk.analytics.SelfMadeAnalyticsSystem
import ru.jalnotro.sdk.authorization.AuthorizationManager
import ru.jalnotro.sdk.authorization.UserIdProviderImpl
import ru.jalnotro.sdk.exception.StoreAppNotInstalledException
import ru.jalnotro.sdk.log.LogsManager
import ru.jalnotro.sdk.model.NewPurchaseResult
import ru.jalnotro.sdk.model.SdkApiOptions
import ru.jalnotro.sdk.network.AnalyticsNetworkApi
import ru.jalnotro.sdk.payment.PaymentManager
import ru.jalnotro.sdk.payment.PaymentManagerImpl
import ru.jalnotro.sdk.presentation.ErrorDialogActivity
import ru.jalnotro.sdk.presentation.entity.NoAppInstalledDialogType
import ru.jalnotro.sdk.storage.SessionStorage
import ru.jalnotro.store.JalnotroStoreApp

/**
 * The initialised dispatcher: builds the SDK's managers once and hands out one client.
 */
internal class SdkApiClientDispatcherImpl(
    private val application: Application,
    options: SdkApiOptions,
) : SdkApiClientDispatcher() {

    private val logsManager = LogsManager(options.logsEnabled)
    /**
     * Given to the analytics system and manager, so their failed coroutines are logged rather than
     * passed up.
     */
    private val loggingExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        logsManager.e("Jalnotro SDK background error: $throwable")
    }
    /**
     * One instance is shared by analytics, payments and the user id provider.
     */
    private val authorizationManager = AuthorizationManager(logsManager)
    /**
     * With analytics switched off the manager gets an empty system list; initialize runs as soon
     * as the dispatcher is built.
     */
    private val analyticsManager = AnalyticsManagerImpl(
        DeviceInfoManagerImpl(application),
        authorizationManager,
        if (options.analyticsEnabled) {
            listOf(
                SelfMadeAnalyticsSystem(
                    SDK_VERSION,
                    application.packageName,
                    AnalyticsNetworkApi(),
                    logsManager,
                    loggingExceptionHandler
                )
            )
        } else {
            emptyList()
        },
        logsManager,
        loggingExceptionHandler
    ).apply { initialize() }

    /**
     * The debug flag is true when the host app's FLAG_DEBUGGABLE bit is set; infix and binds
     * tighter than !=, so the mask is taken first.
     */
    override val paymentManager: PaymentManager = PaymentManagerImpl(
        application,
        logsManager,
        SessionStorage(application),
        analyticsManager,
        application.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0,
        options.applicationId,
        authorizationManager
    )

    /**
     * The purchase callback fans each result out to the companion's listener set, which lives
     * outside this instance.
     */
    private val client = SdkApiClient(paymentManager, analyticsManager, { result ->
        newPurchasesListeners.forEach { it(result) }
    }, UserIdProviderImpl(authorizationManager, logsManager))

    /**
     * Runs synchronously on the caller's thread, and connectInProgress always comes first.
     */
    override fun requestClient(showErrorDialog: Boolean, callback: SdkApiClientCallback) {
        callback.connectInProgress()
        if (!JalnotroStoreApp.installed) {
            if (showErrorDialog) {
                // Started from the application context, which works because getIntent adds
                // FLAG_ACTIVITY_NEW_TASK.
                application.startActivity(ErrorDialogActivity.getIntent(application, NoAppInstalledDialogType()))
            }
            callback.error(StoreAppNotInstalledException())
            // Without this return, success would follow the error.
            return
        }
        callback.success(client)
    }

    override fun registerNewPurchasesListener(listener: (NewPurchaseResult) -> Unit) {
        // The same lambda instance added twice is kept once; the copy-on-write set lets results be
        // dispatched while listeners are added.
        newPurchasesListeners.add(listener)
    }

    /**
     * The store drops an acknowledged purchase from the active ones.
     */
    override fun acknowledgePurchase(purchase: NewPurchaseResult.Success) {
        logsManager.d("Acknowledge purchase ${purchase.orderId}")
        // Only the token goes to the store; orderId is just logged.
        JalnotroStoreApp.acknowledge(purchase.token)
    }

    private companion object {
        const val SDK_VERSION = "8.0.1"
    }
}
