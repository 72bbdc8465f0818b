package com.obvator.paylib.payliblogging.impl.di

/**
 * What logging needs from the host; a component dependency of the SDK graph.
 */
interface PaylibLoggingDependencies
