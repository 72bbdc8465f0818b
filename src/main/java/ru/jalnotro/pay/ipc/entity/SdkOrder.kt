package ru.jalnotro.pay.ipc.entity

import java.io.Serializable
import ru.jalnotro.sdk.model.MarketProductType

/**
 * The order the SDK hands to the store app's pay screen.
 */
data class SdkOrder(
    val applicationId: String,
    val sdkOrderId: String,
    val productGuid: String,
    val productType: MarketProductType,
    val sdkVersionCode: Int,
    val obfuscatedAccountId: String?,
    val obfuscatedProfileId: String?,
) : Serializable
