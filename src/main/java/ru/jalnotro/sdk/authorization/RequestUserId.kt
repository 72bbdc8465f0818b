package ru.jalnotro.sdk.authorization

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.jalnotro.sdk.exception.AuthorizationNotReceivedException
import ru.jalnotro.sdk.exception.WrongTokenException
import ru.jalnotro.sdk.model.SdkRequestResult

/**
 * Request user id and pass the result to [callback].
 *
 * If [currentUserId] exists, it is passed as a success.
 * If [requestToken] exists without a user id, an error with [WrongTokenException] is passed.
 * Otherwise the user id is loaded from the access token; if none is received,
 * an error with [AuthorizationNotReceivedException] is passed.
 */
internal suspend fun requestUserId(
    currentUserId: String?,
    userIdProvider: UserIdProviderImpl,
    callback: (SdkRequestResult<String>) -> Unit,
    requestToken: String?,
) {
    // Blank ids count as missing, so an empty stored id falls through to the token checks.
    if (!currentUserId.isNullOrBlank()) {
        userIdProvider.logsManager.d("Receive stored user id: $currentUserId")
        callback(SdkRequestResult.Success(currentUserId))
    } else {
        // A stored token that yields no user id is considered wrong.
        if (!requestToken.isNullOrBlank()) {
            userIdProvider.logsManager.w("User id not found at the stored token")
            callback(SdkRequestResult.Error(WrongTokenException()))
        } else {
            // Token loading runs on the IO dispatcher; the callback then runs back on the caller's
            // context.
            val userId = withContext(Dispatchers.IO) {
                loadUserId(userIdProvider)
            }
            userIdProvider.logsManager.d("Receive user id: ${userId ?: "User is not authorized"}")
            // A null id here means the user is not authorized, unlike the wrong stored token case
            // above.
            callback(
                userId
                    ?.let { SdkRequestResult.Success(userId) }
                    ?: SdkRequestResult.Error(AuthorizationNotReceivedException())
            )
        }
    }
}
