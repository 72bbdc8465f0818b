/*
 * A subscription awaiting acknowledgement, listed by its token and id.
 */
package ru.jalnotro.sdk.model.networkrequest

data class SubscriptionToAcknowledge(val token: String, val subscriptionId: String)
