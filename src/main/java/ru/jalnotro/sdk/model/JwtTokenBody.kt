/*
 * Maps the claim keys aud, sub, iss, exp and iat through Gson; every field is nullable and
 * defaults to null.
 */
package ru.jalnotro.sdk.model

import com.google.gson.annotations.SerializedName

data class JwtTokenBody(
    @SerializedName("aud")
    val aud: String? = null,

    @SerializedName("sub")
    val sub: String? = null,

    @SerializedName("iss")
    val iss: String? = null,

    @SerializedName("exp")
    val exp: Int? = null,

    @SerializedName("iat")
    val iat: Int? = null
)
