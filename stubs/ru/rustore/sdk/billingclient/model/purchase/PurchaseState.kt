// Stand-in for the RuStore billing client's purchase states
// (ru.rustore.sdk.billingclient.model.purchase.PurchaseState).
package ru.rustore.sdk.billingclient.model.purchase

enum class PurchaseState { CREATED, INVOICE_CREATED, PAID, CONFIRMED }
