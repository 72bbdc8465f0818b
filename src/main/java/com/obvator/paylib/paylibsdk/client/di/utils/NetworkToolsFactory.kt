package com.obvator.paylib.paylibsdk.client.di.utils

import com.obvator.paylib.payliblogging.api.di.PaylibLoggingTools
import com.obvator.paylib.paylibnetwork.api.di.PaylibNetworkTools
import com.obvator.paylib.paylibplatform.api.di.PaylibPlatformTools

/**
 * Makes the network tools from the logging and platform tools.
 */
fun interface NetworkToolsFactory {
    fun create(paylibLoggingTools: PaylibLoggingTools, paylibPlatformTools: PaylibPlatformTools): PaylibNetworkTools
}
