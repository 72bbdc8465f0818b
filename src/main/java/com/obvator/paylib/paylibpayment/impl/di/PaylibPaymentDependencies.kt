package com.obvator.paylib.paylibpayment.impl.di

/**
 * What payments need from the host; a component dependency of the SDK graph.
 */
interface PaylibPaymentDependencies
