/*
 * Wraps one purchase token; as a data class, equality and hashing depend on the token alone.
 */
package ru.jalnotro.sdk.storage

internal data class AcknowledgedPurchase(
    val token: String,
)
