/*
 * Reports a failed product lookup to the listener with NoAvailablePaymentChannelException and no
 * product list.
 */
package app.asdk

import com.renrinex.android.asdk.base.NoAvailablePaymentChannelException
import com.renrinex.android.asdk.base.ValueGetListener
import com.renrinex.android.asdk.core.net.entity.Product

object NoChannelNotifier {
    fun notifyNoChannel(listener: ValueGetListener<List<Product>>) {
        listener.onFailed(NoAvailablePaymentChannelException)
    }
}
