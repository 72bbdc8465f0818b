package com.obvator.paylib.payliblogging.api.di

/**
 * The logging tools handed to a network tools factory.
 */
interface PaylibLoggingTools
