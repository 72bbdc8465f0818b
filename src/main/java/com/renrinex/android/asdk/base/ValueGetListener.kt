package com.renrinex.android.asdk.base

/**
 * Result of a query: the value, or the reason it failed.
 */
interface ValueGetListener<T> : ASDKPublic {
    fun onSucceed(value: T)

    fun onFailed(error: Throwable)
}
