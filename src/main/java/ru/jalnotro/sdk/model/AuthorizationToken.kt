/*
 * Holds the access, refresh and id token strings plus an expiry number, which Gson fills from
 * snake_case JSON keys.
 */
package ru.jalnotro.sdk.model

import com.google.gson.annotations.SerializedName

internal data class AuthorizationToken(
    @SerializedName("access_token")
    val accessToken: String,

    @SerializedName("refresh_token")
    val refreshToken: String,

    @SerializedName("id_token")
    val ssoIdToken: String,

    @SerializedName("exp")
    val tokenExpiresAtMillis: Long
)
