package ru.jalnotro.sdk.model

import java.math.BigDecimal

/**
 * What is kept of an order until its pay result arrives.
 */
data class SavedSession(val productGuid: String, val price: BigDecimal)
