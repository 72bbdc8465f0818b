package com.obvator.paylib.paylibpayment.api.config

/**
 * The SDK's configuration; one that is also an ExtraParamsProvider supplies extra params.
 */
interface InternalConfigProvider
