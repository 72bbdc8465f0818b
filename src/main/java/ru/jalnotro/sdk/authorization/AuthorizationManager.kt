package ru.jalnotro.sdk.authorization

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ru.jalnotro.sdk.log.LogsManager
import ru.jalnotro.sdk.model.BazarUser
import ru.jalnotro.store.JalnotroStoreApp

/**
 * Reads the user signed in to the store app and the store's access token.
 */
class AuthorizationManager(private val logsManager: LogsManager) {

    suspend fun getSelectedUser(): BazarUser? = JalnotroStoreApp.signedInUser

    suspend fun getAccessToken(): String? = JalnotroStoreApp.accessToken

    /**
     * Passes the signed-in user, or null when there is none or its token is blank; such a user is
     * signed out first when [logoutIfNotValid] is set.
     */
    fun getSelectedUserFromMarket(logoutIfNotValid: Boolean, callback: (BazarUser?) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            val user = getSelectedUser()
            if (user != null && user.token.isBlank()) {
                logsManager.w("Store user has no valid token")
                if (logoutIfNotValid) JalnotroStoreApp.signOut()
                callback(null)
            } else {
                callback(user)
            }
        }
    }
}
