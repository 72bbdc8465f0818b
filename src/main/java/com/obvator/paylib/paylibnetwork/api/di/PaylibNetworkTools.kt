package com.obvator.paylib.paylibnetwork.api.di

/**
 * The network tools a network tools factory makes.
 */
interface PaylibNetworkTools
