/*
 * Builds a NetworkToolsFactoryProvider from an optional factory function that the config may carry
 * in its extra params. If the config provider also implements ExtraParamsProvider and supplies a
 * function under the network tools key, the provider wraps it. Each call to that factory passes
 * logging and platform tools into the function and casts the result to PaylibNetworkTools.
 * Otherwise the provider yields null.
 */
package com.obvator.paylib.paylibsdk.client.di.utils

import com.obvator.paylib.payliblogging.api.di.PaylibLoggingTools
import com.obvator.paylib.paylibnetwork.api.di.PaylibNetworkTools
import com.obvator.paylib.paylibpayment.api.config.InternalConfigProvider
import com.obvator.paylib.paylibplatform.api.di.PaylibPlatformTools
import com.obvator.paylib.paylibsdk.client.domain.ExtraParamsProvider

internal class ExternalNetworkToolsProvider(configProvider: InternalConfigProvider) {
    /**
     * Read once at construction; null when the config is not an ExtraParamsProvider or returns no
     * params.
     */
    private val extraParams = (configProvider as? ExtraParamsProvider)?.provideExtraParams()

    @Suppress("UNCHECKED_CAST")
    fun getNetworkToolsFactory(): NetworkToolsFactoryProvider {
        val factoryMethod =
            extraParams?.get("external_paylib_network_tools_factory") as ((PaylibLoggingTools, PaylibPlatformTools) -> Any?)?
        return if (factoryMethod != null) {
            val factory = NetworkToolsFactory { paylibLoggingTools, paylibPlatformTools ->
                createNetworkTools(
                    factoryMethod, paylibLoggingTools, paylibPlatformTools
                )
            }
            NetworkToolsFactoryProvider { factory }
        }
        else NetworkToolsFactoryProvider { null }
    }

    private companion object {
        private fun createNetworkTools(
            factoryMethod: (
                @ParameterName("paylibLoggingTools") PaylibLoggingTools,
                @ParameterName("paylibPlatformTools") PaylibPlatformTools
            ) -> Any?,
            paylibLoggingTools: PaylibLoggingTools,
            paylibPlatformTools: PaylibPlatformTools
        ): PaylibNetworkTools {
            return factoryMethod(paylibLoggingTools, paylibPlatformTools) as PaylibNetworkTools
        }
    }

}
