/*
 * Flattens a product response into a list, caches it in ASDKManager.productHolder, then passes the
 * same list to the listener.
 */
package app.asdk

import com.renrinex.android.asdk.base.ValueGetListener
import com.renrinex.android.asdk.core.ASDKManager
import com.renrinex.android.asdk.core.net.entity.GetProductRsp
import com.renrinex.android.asdk.core.net.entity.Product

object ProductListNotifier {
    fun notifyProducts(rsp: GetProductRsp, listener: ValueGetListener<List<Product>>) {
        // A null products map gives an empty list, so the listener still succeeds.
        val products = rsp.products?.values?.toList() ?: emptyList()
        ASDKManager.productHolder.addProducts(products)
        listener.onSucceed(products)
    }
}
