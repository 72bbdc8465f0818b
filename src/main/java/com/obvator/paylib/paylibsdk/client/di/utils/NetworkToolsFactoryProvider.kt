package com.obvator.paylib.paylibsdk.client.di.utils

/**
 * Gives the external network tools factory, or null when there is none.
 */
fun interface NetworkToolsFactoryProvider {
    fun getNetworkToolsFactory(): NetworkToolsFactory?
}
