// Stand-in for HMS Core's checkout screen, where the user pays for a product.
package com.huawei.hms.iap

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.huawei.hms.iap.entity.OrderStatusCode
import com.huawei.hms.iap.util.IapClientHelper

/** The stand-in takes no payment: the user leaves the checkout unpaid (cancelled). */
class CheckoutActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setResult(RESULT_CANCELED, Intent().putExtra(IapClientHelper.EXTRA_RETURN_CODE, OrderStatusCode.ORDER_STATE_CANCEL))
        finish()
    }
}
