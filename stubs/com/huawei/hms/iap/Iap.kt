// Stand-in for Huawei IAP (HMS Core in-app purchases): the entry that hands out a client.
package com.huawei.hms.iap

import android.content.Context

object Iap {
    @JvmStatic
    fun getIapClient(context: Context): IapClient = IapClient(context)
}
