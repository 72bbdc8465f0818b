// Stand-in for Huawei IAP's status codes.
package com.huawei.hms.iap.entity

object OrderStatusCode {
    /** The user is not signed in to a Huawei account. */
    const val ORDER_HWID_NOT_LOGIN = 60050

    /** The user left the checkout without paying. */
    const val ORDER_STATE_CANCEL = 60000
}
