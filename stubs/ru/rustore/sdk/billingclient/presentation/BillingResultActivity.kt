// Part of the RuStore billing client stand-in: an invisible screen that opens the billing screen
// (RuStoreBillingClientActivity) for a purchase and hands its activity result to the purchase.
package ru.rustore.sdk.billingclient.presentation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import java.util.concurrent.ConcurrentHashMap

class BillingResultActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            startActivityForResult(
                Intent(this, RuStoreBillingClientActivity::class.java).putExtras(intent), REQUEST_BILLING
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_BILLING) return
        deliver(resultCode, data)
        finish()
    }

    override fun onDestroy() {
        // Gone without a result: the purchase is cancelled.
        if (isFinishing) deliver(RESULT_CANCELED, null)
        super.onDestroy()
    }

    private fun deliver(resultCode: Int, data: Intent?) {
        val purchaseId = intent.getStringExtra(EXTRA_PURCHASE_ID) ?: return
        screens.remove(purchaseId)?.invoke(resultCode, data)
    }

    companion object {
        private const val REQUEST_BILLING = 1
        internal const val EXTRA_PURCHASE_ID = "purchaseId"
        internal const val EXTRA_APPLICATION_ID = "applicationId"

        /** Purchases waiting for their billing screen's result, by purchase id. */
        internal val screens = ConcurrentHashMap<String, (Int, Intent?) -> Unit>()
    }
}
