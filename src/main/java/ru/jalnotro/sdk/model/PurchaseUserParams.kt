package ru.jalnotro.sdk.model

/**
 * Developer values attached to a purchase; the store returns them with the active purchase.
 */
data class PurchaseUserParams(
    val obfuscatedAccountId: String?,
    val obfuscatedProfileId: String?,
)
