package com.renrinex.android.asdk.base

/**
 * The app failed the context check made at init; the message is the reason.
 */
class InitContextCheckException(message: String) : ASDKException(message)
