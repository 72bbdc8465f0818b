package com.obvator.paylib.paylibplatform.impl.di

/**
 * What the platform layer needs from the host; a component dependency of the SDK graph.
 */
interface PaylibPlatformDependencies
