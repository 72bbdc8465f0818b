/*
 * Error is typed Nothing, so with out-variance one Error fits any T.
 */
package ru.jalnotro.sdk.model

sealed class SdkRequestResult<out T> {
    data class Success<T>(val value: T) : SdkRequestResult<T>()

    data class Error(val error: Throwable) : SdkRequestResult<Nothing>()
}
