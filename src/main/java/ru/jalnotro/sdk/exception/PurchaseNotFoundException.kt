package ru.jalnotro.sdk.exception

/**
 * The store reported a payment but holds no matching active purchase.
 */
class PurchaseNotFoundException(message: String) : RuntimeException(message)
