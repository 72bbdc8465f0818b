// Stand-in for the RuStore billing client's billing screen
// (ru.rustore.sdk.billingclient.presentation.RuStoreBillingClientActivity). It offers no way to
// pay: leaving it (back key, a tap) returns cancelled to the purchase that opened it.
package ru.rustore.sdk.billingclient.presentation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import java.util.concurrent.ConcurrentHashMap

class RuStoreBillingClientActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            text = "RuStore billing stand-in (app ${intent.getStringExtra(EXTRA_APPLICATION_ID)}): " +
                    "paying is not possible here. Tap or press back to leave."
            setOnClickListener { finish() }
        })
    }

    /** Hands the result set with setResult to the waiting purchase, once. */
    override fun finish() {
        deliver()
        super.finish()
    }

    override fun onDestroy() {
        deliver()
        super.onDestroy()
    }

    private fun deliver() {
        val purchaseId = intent.getStringExtra(EXTRA_PURCHASE_ID) ?: return
        val onResult = screens.remove(purchaseId) ?: return
        // Activity keeps the values of setResult in these fields and offers no getter.
        val code = resultField("mResultCode") as Int
        onResult(code, resultField("mResultData") as Intent?)
    }

    private fun resultField(name: String): Any? =
        Activity::class.java.getDeclaredField(name).apply { isAccessible = true }.get(this)

    companion object {
        const val RESULT_KEY = "PURCHASE_AVAILABILITY_RESULT_KEY"
        internal const val EXTRA_PURCHASE_ID = "purchaseId"
        internal const val EXTRA_APPLICATION_ID = "applicationId"

        /** Purchases waiting for their screen, by purchase id. */
        internal val screens = ConcurrentHashMap<String, (Int, Intent?) -> Unit>()
    }
}
