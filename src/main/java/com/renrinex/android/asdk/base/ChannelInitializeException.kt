package com.renrinex.android.asdk.base

/**
 * A pay channel could not be initialised with the params it was given.
 */
class ChannelInitializeException : ASDKException("Pay channel initialize failed")
