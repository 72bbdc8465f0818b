package com.obvator.paylib.paylibdomain.impl.di

/**
 * What the payment domain needs from the host; a component dependency of the SDK graph.
 */
interface PaylibDomainDependencies
