/*
 * Gets requestClient's outcome: possibly an in-progress call, then an error or a ready client.
 */
package ru.jalnotro.sdk.api

interface SdkApiClientCallback {
    fun connectInProgress()

    fun error(throwable: Throwable)

    fun success(client: SdkApiClient)
}
