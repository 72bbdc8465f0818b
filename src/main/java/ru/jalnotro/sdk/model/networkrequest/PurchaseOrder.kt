/*
 * Order part of a purchase; from copies its id, token and isTest.
 */
package ru.jalnotro.sdk.model.networkrequest

data class PurchaseOrder(val id: String, val token: String, val isTest: Boolean)
