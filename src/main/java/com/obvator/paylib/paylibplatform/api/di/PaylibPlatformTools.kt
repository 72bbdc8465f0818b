package com.obvator.paylib.paylibplatform.api.di

/**
 * The platform tools handed to a network tools factory.
 */
interface PaylibPlatformTools
