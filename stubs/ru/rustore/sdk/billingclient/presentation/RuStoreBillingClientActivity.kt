// Stand-in for the RuStore billing client's billing screen
// (ru.rustore.sdk.billingclient.presentation.RuStoreBillingClientActivity). It offers no way to
// pay: leaving it (back key, a tap) returns RESULT_CANCELED to BillingResultActivity, which
// started it for the purchase.
package ru.rustore.sdk.billingclient.presentation

import android.app.Activity
import android.os.Bundle
import android.widget.TextView

class RuStoreBillingClientActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            text = "RuStore billing stand-in (app ${intent.getStringExtra(BillingResultActivity.EXTRA_APPLICATION_ID)}): " +
                    "paying is not possible here. Tap or press back to leave."
            setOnClickListener { finish() }
        })
    }

    companion object {
        /** Result extra: a PaymentResult, or an error made by q.b_2.b_3. */
        const val RESULT_KEY = "PURCHASE_AVAILABILITY_RESULT_KEY"
    }
}
