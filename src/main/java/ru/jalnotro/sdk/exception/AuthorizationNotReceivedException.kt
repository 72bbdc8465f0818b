package ru.jalnotro.sdk.exception

/**
 * No user is signed in to the store.
 */
class AuthorizationNotReceivedException : RuntimeException("User is not authorized")
