package ru.rustore.sdk.metrics.internal

/**
 * A metrics event ready to send: its name and its body bytes.
 */
internal class EventPayload(val name: String, val payload: ByteArray)
