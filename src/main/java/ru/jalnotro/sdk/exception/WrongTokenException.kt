package ru.jalnotro.sdk.exception

/**
 * The stored token holds no user id.
 */
class WrongTokenException : RuntimeException("User id not found at the token")
