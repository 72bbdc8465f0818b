package ru.jalnotro.sdk.exception

/**
 * The store's pay screen failed.
 */
class MtsPayException(message: String) : RuntimeException(message)
