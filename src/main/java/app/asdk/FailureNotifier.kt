/*
 * Holds a listener and an error so that invoking it passes the error to the listener's onFailed.
 */
package app.asdk

import com.renrinex.android.asdk.base.ValueGetListener
import com.renrinex.android.asdk.core.net.entity.Product

class FailureNotifier(private val listener: ValueGetListener<List<Product>>, private val e: Throwable) {
    operator fun invoke() {
        listener.onFailed(e)
    }
}
