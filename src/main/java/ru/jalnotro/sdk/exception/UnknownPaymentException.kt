package ru.jalnotro.sdk.exception

/**
 * A payment ended with a result of no known kind.
 */
class UnknownPaymentException : RuntimeException("Unknown payment result")
