/*
 * Invoking it fails the listener's purchase with a PaymentCanceledException that carries the order
 * id and the shared CloseChannelSelectDialogException instance.
 */
package app.asdk

import com.renrinex.android.asdk.base.CloseChannelSelectDialogException
import com.renrinex.android.asdk.base.PaymentCanceledException
import com.renrinex.android.asdk.base.PublicPurchaseListener

class PaymentCanceledNotifier(private val listener: PublicPurchaseListener, private val orderId: String) {
    operator fun invoke() {
        listener.onFailed(PaymentCanceledException(orderId, CloseChannelSelectDialogException.instance))
    }
}
