/*
 * Holds a trace id and span id pair, creates new pairs from generated ids, and writes or reads the
 * dash-separated header form in which the trace id comes first.
 */
package com.obvator.paylib.paylibpayment.impl.domain.network.utils

import com.obvator.paylib.paylibpayment.impl.domain.network.data.IdGenerator

internal class TraceContext(private val traceId: String, private val spanId: String) {

    companion object {
        fun create(): TraceContext {
            return TraceContext(IdGenerator.generate(32), IdGenerator.generate(16))
        }

        fun parseTraceId(value: String): String? {
            // Takes the text before the first dash, so "abc-def-1" yields "abc"; a value with no
            // dash comes back whole.
            return value.split("-").firstOrNull()
        }
    }

    fun getTraceId() = traceId

    fun toB3Header(): String {
        return "$traceId-$spanId-1"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TraceContext) return false
        if (traceId != other.traceId) return false
        if (spanId != other.spanId) return false
        return true
    }

    override fun hashCode(): Int {
        var result = traceId.hashCode()
        result = 31 * result + spanId.hashCode()
        return result
    }

    override fun toString(): String {
        return "B3Propagation(traceId=$traceId, spanId=$spanId)"
    }

}
