/*
 * Why a purchase ended unpaid; PurchaseNotExecutedException carries it.
 */
package ru.jalnotro.sdk.model

enum class PaymentStatusType {
    CANCELLED
}
