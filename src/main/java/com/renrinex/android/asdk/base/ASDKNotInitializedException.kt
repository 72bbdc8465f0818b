/*
 * Exception whose message reports non-initialization, with a reason that defaults to empty.
 */
package com.renrinex.android.asdk.base

class ASDKNotInitializedException @JvmOverloads constructor(
    private val reason: String = ""
) : ASDKException(
    "ASDK not initialized. reason: $reason"
)
