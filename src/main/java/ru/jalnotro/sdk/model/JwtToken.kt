/*
 * Holds one nullable guid string, with data-class equality and copy.
 */
package ru.jalnotro.sdk.model

internal data class JwtToken(
        val guid: String?
)
