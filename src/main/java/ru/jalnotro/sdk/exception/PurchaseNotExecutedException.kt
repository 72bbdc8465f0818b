package ru.jalnotro.sdk.exception

import ru.jalnotro.sdk.model.PaymentStatusType

/**
 * The purchase ended without payment; [status] tells how.
 */
class PurchaseNotExecutedException(message: String, val status: PaymentStatusType) : RuntimeException(message)
