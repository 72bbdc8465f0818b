package com.obvator.paylib.paylibsdk.client.domain

/**
 * Supplies extra parameters by name, such as an external network tools factory.
 */
interface ExtraParamsProvider {
    fun provideExtraParams(): Map<String, Any?>?
}
