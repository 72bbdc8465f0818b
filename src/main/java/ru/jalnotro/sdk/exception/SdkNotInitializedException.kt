/*
 * Raised by the dispatcher stub whenever it is used before init.
 */
package ru.jalnotro.sdk.exception

class SdkNotInitializedException : IllegalStateException("SdkApiClientDispatcher is not initialized")
