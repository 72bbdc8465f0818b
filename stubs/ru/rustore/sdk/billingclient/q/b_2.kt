// Stand-in for the RuStore billing client's screen error result (ru.rustore.sdk.billingclient.q.b_2):
// put under "PURCHASE_AVAILABILITY_RESULT_KEY" in a billing screen's result, it ends the purchase
// task with the error.
package ru.rustore.sdk.billingclient.q

import java.io.Serializable

@Suppress("ClassName")
class b_2 private constructor(val error: Throwable) : Serializable {
    companion object {
        fun b_3(error: Throwable): Serializable = b_2(error)
    }
}
