// Stand-in for Huawei IAP's helper that reads the return code of a resolving screen's answer.
package com.huawei.hms.iap.util

import android.content.Intent

object IapClientHelper {
    /** Extras of the answer the stand-in's screens give. */
    const val EXTRA_RETURN_CODE = "returnCode"
    const val EXTRA_ERR_MSG = "errMsg"
    const val EXTRA_PURCHASE_DATA = "inAppPurchaseData"
    const val EXTRA_SIGNATURE = "inAppDataSignature"

    /** An answer without a code counts as failed (-1). */
    @JvmStatic
    fun parseRespCodeFromIntent(intent: Intent): Int = intent.getIntExtra(EXTRA_RETURN_CODE, -1)
}
