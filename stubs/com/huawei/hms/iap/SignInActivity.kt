// Stand-in for HMS Core's Huawei account sign-in screen.
package com.huawei.hms.iap

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.huawei.hms.iap.entity.OrderStatusCode
import com.huawei.hms.iap.util.IapClientHelper

/** The stand-in signs nobody in: the user leaves the screen still signed out. */
class SignInActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setResult(RESULT_CANCELED, Intent().putExtra(IapClientHelper.EXTRA_RETURN_CODE, OrderStatusCode.ORDER_HWID_NOT_LOGIN))
        finish()
    }
}
