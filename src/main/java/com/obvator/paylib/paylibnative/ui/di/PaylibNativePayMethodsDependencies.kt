package com.obvator.paylib.paylibnative.ui.di

/**
 * What the native pay-method screens need from the host; a component dependency of the SDK graph.
 */
interface PaylibNativePayMethodsDependencies
