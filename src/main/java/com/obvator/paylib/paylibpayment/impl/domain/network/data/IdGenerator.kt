package com.obvator.paylib.paylibpayment.impl.domain.network.data

import java.security.SecureRandom

/**
 * Random lowercase hex ids, as B3 trace and span ids are written.
 */
internal object IdGenerator {
    private val random = SecureRandom()

    fun generate(length: Int): String =
        buildString(length) { repeat(length) { append("0123456789abcdef"[random.nextInt(16)]) } }
}
