package ru.jalnotro.pay.ipc.entity

import java.io.Serializable

/**
 * The store app's answer for an order. [code]: 0 paid, 1 cancelled, 2 payment could not start,
 * 3 error while paying, 4 the store needs a permission first.
 */
data class PayResult(
    val code: Int,
    val sdkOrderId: String,
    val sessionId: String?,
    val paymentId: String?,
) : Serializable
