// Stand-in for the RuStore billing client's purchases API (client.purchases). Purchases live in
// memory; a purchase opens the stand-in billing screen, which answers cancelled.
package ru.rustore.sdk.billingclient.usecase

import android.app.Activity
import android.content.Context
import android.content.Intent
import ru.rustore.sdk.billingclient.model.purchase.PaymentResult
import ru.rustore.sdk.billingclient.model.purchase.Purchase
import ru.rustore.sdk.billingclient.model.purchase.PurchaseState
import ru.rustore.sdk.billingclient.presentation.BillingResultActivity
import ru.rustore.sdk.billingclient.presentation.RuStoreBillingClientActivity
import ru.rustore.sdk.billingclient.provider.logger.ExternalPaymentLogger
import ru.rustore.sdk.billingclient.q.b_2
import ru.rustore.sdk.core.feature.model.FeatureAvailabilityResult
import ru.rustore.sdk.core.tasks.Task
import java.util.UUID

class PurchasesUseCase internal constructor(
    private val context: Context,
    private val applicationId: String,
    private val logger: ExternalPaymentLogger?,
) {
    private val purchases = LinkedHashMap<String, Purchase>()

    /** Paying goes through the stand-in's own screen, so it is always available. */
    fun checkPurchasesAvailability(): Task<FeatureAvailabilityResult> =
        done { FeatureAvailabilityResult.Available }

    /** Every purchase not yet confirmed. */
    fun getPurchases(): Task<List<Purchase>> = done {
        synchronized(purchases) { purchases.values.filter { it.purchaseState != PurchaseState.CONFIRMED } }
    }

    /**
     * Creates the purchase with its invoice and opens the billing screen for it (through
     * [BillingResultActivity], which gets the screen's activity result). The result decides:
     * RESULT_OK without data pays; RESULT_OK with a [PaymentResult] or a [b_2] error under
     * [RuStoreBillingClientActivity.RESULT_KEY] gives that; anything else is cancelled.
     */
    @Suppress("UNUSED_PARAMETER")
    fun purchaseProduct(
        productId: String,
        orderId: String? = null,
        quantity: Int? = null,
        developerPayload: String? = null,
    ): Task<PaymentResult> {
        val (task, result) = Task.create<PaymentResult>()
        val purchase = Purchase(
            purchaseId = UUID.randomUUID().toString(),
            productId = productId,
            invoiceId = UUID.randomUUID().toString(),
            orderId = orderId,
            purchaseState = PurchaseState.INVOICE_CREATED,
            subscriptionToken = null,
        )
        val purchaseId = purchase.purchaseId!!
        synchronized(purchases) { purchases[purchaseId] = purchase }
        logger?.d(null) { "purchaseProduct $productId order=$orderId purchase=$purchaseId" }
        BillingResultActivity.screens[purchaseId] = { code, data ->
            @Suppress("DEPRECATION")
            val answer = data?.getSerializableExtra(RuStoreBillingClientActivity.RESULT_KEY)
            logger?.d(null) { "billing screen closed for $purchaseId: code=$code answer=$answer" }
            when {
                code != Activity.RESULT_OK -> result.setTaskSuccessResult(PaymentResult.Cancelled)
                answer is b_2 -> result.setTaskErrorResult(answer.error)
                answer is PaymentResult -> result.setTaskSuccessResult(answer)
                answer == null -> {
                    synchronized(purchases) { purchases[purchaseId] = purchase.copy(purchaseState = PurchaseState.PAID) }
                    result.setTaskSuccessResult(
                        PaymentResult.Success(orderId, purchaseId, productId, purchase.invoiceId!!, null)
                    )
                }
                else -> result.setTaskSuccessResult(PaymentResult.Cancelled)
            }
        }
        context.startActivity(
            Intent(context, BillingResultActivity::class.java)
                .putExtra(BillingResultActivity.EXTRA_PURCHASE_ID, purchaseId)
                .putExtra(BillingResultActivity.EXTRA_APPLICATION_ID, applicationId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
        return task
    }

    /** Only a paid purchase can be confirmed. */
    @Suppress("UNUSED_PARAMETER")
    fun confirmPurchase(purchaseId: String, developerPayload: String? = null): Task<Unit> = done {
        synchronized(purchases) {
            val purchase = purchases[purchaseId]
            check(purchase?.purchaseState == PurchaseState.PAID) { "purchase $purchaseId is not paid" }
            purchases[purchaseId] = purchase!!.copy(purchaseState = PurchaseState.CONFIRMED)
        }
    }

    /** Only a purchase not yet paid can be deleted. */
    fun deletePurchase(purchaseId: String): Task<Unit> = done {
        synchronized(purchases) {
            val state = purchases[purchaseId]?.purchaseState
            check(state == PurchaseState.CREATED || state == PurchaseState.INVOICE_CREATED) {
                "purchase $purchaseId can not be deleted in state $state"
            }
            purchases.remove(purchaseId)
        }
        Unit
    }

    private fun <T> done(block: () -> T): Task<T> {
        val (task, result) = Task.create<T>()
        try {
            result.setTaskSuccessResult(block())
        } catch (e: Exception) {
            logger?.e(e) { "billing call failed" }
            result.setTaskErrorResult(e)
        }
        return task
    }
}
