package ru.jalnotro.sdk.authorization

/**
 * Load user id from the decoded JWT.
 */
internal suspend fun loadUserId(userIdProvider: UserIdProviderImpl): String? {
    // Returns null when there is no access token or decoding yields null.
    return userIdProvider.accessTokenProvider.getAccessToken()?.let { token ->
        userIdProvider.decodeJwtToken(token)?.guid
    }
}
