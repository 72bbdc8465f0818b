package com.obvator.paylib.paylibpayment.api.domain.entity

/**
 * A way to pay; its toString names it in log lines.
 */
interface PaymentMethod
