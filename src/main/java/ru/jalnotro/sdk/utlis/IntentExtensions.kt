/*
 * Stores and reads an SdkOrder as a Serializable extra; getOrder gives null when it is absent or
 * mistyped.
 */
package ru.jalnotro.sdk.utlis

import android.content.Intent
import ru.jalnotro.pay.ipc.entity.SdkOrder

private const val EXTRA_ORDER = "ru.jalnotro.sdk.extra.ORDER"

fun Intent.putOrder(order: SdkOrder): Intent = putExtra(EXTRA_ORDER, order)

@Suppress("DEPRECATION")
fun Intent.getOrder(): SdkOrder? = getSerializableExtra(EXTRA_ORDER) as? SdkOrder
