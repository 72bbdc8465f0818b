// Stand-in for Huawei IAP's error of a failed call, carrying its status.
package com.huawei.hms.iap

class IapApiException(val status: Status) : Exception(status.errorString) {
    val statusCode: Int
        get() = status.statusCode
}
