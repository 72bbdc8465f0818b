package ru.jalnotro.sdk.authorization

import android.util.Base64
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ru.jalnotro.sdk.log.LogsManager
import ru.jalnotro.sdk.model.JwtToken
import ru.jalnotro.sdk.model.SdkRequestResult

/**
 * Gives the store user's id: the signed-in user's SSO guid, else the guid inside the store's
 * access token.
 */
internal class UserIdProviderImpl(
    val accessTokenProvider: AuthorizationManager,
    val logsManager: LogsManager,
) {

    /**
     * Requests the id in the background; the returned action cancels the request.
     */
    fun getUserId(callback: (SdkRequestResult<String>) -> Unit): () -> Unit {
        val job = CoroutineScope(Dispatchers.IO).launch {
            val user = accessTokenProvider.getSelectedUser()
            requestUserId(user?.ssoGuid, this@UserIdProviderImpl, callback, user?.token)
        }
        return GetUserIdCancelAction(job)
    }

    /**
     * Reads the claims part of a JWT; null when the token is not one.
     */
    fun decodeJwtToken(token: String): JwtToken? {
        val parts = token.split('.')
        if (parts.size != 3) return null
        return try {
            val claims = Base64.decode(parts[1], Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
            Gson().fromJson(String(claims, Charsets.UTF_8), JwtToken::class.java)
        } catch (e: RuntimeException) {
            logsManager.w("Access token is not a JWT: $e")
            null
        }
    }
}
