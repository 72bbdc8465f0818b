/*
 * guid is what the paid product's guid is matched against after payment.
 */
package ru.jalnotro.sdk.model.networkrequest

data class PurchaseProduct(val id: String, val guid: String)
