/*
 * Exposes cancelling a user id request Job as a plain callback.
 */
package ru.jalnotro.sdk.authorization

import kotlinx.coroutines.Job

internal class GetUserIdCancelAction(
    private val requestJob: Job,
) : () -> Unit {
    override fun invoke() {
        requestJob.cancel()
    }
}
