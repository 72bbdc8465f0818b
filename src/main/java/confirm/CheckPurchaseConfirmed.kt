package confirm

import com.renrinex.android.asdk.base.Purchase
import kotlinx.coroutines.CancellableContinuation
import purchase.PurchaseConfirmationPoller

/**
 * Asks the store's order endpoint whether [purchase] is confirmed and resumes [continuation] with
 * the answer.
 */
internal suspend fun checkPurchaseConfirmed(purchase: Purchase, continuation: CancellableContinuation<Boolean>) {
    PurchaseConfirmationPoller(purchase, continuation).poll()
}
