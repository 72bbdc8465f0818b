package purchase

import app.util.UrlUtils
import com.renrinex.android.asdk.base.Purchase
import java.net.URL
import kotlin.coroutines.resume
import kotlin.io.readBytes
import kotlin.random.Random
import kotlin.text.Charsets
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.delay
import org.json.JSONObject

class PurchaseConfirmationPoller(
    private val purchase: Purchase,
    private val continuation: CancellableContinuation<Boolean>
) {
    // Up to four attempts with a random back-off; resumes with false after the last failure.
    suspend fun poll() {
        for (i in 0 until 4) {
            try {
                val url = URL(UrlUtils.redirect("https://api.jalnotro.ru/api/public/v1/orders/${purchase.channelOrderId}?token=${purchase.token}"))

                val response = String(url.readBytes(), Charsets.UTF_8)
                val purchasedInApp = JSONObject(response).optJSONObject("purchased_in_app")

                // A missing purchased_in_app object or is_confirmed flag counts as unconfirmed.
                // Only a thrown exception leads to a retry.
                continuation.resume(purchasedInApp != null && purchasedInApp.optBoolean("is_confirmed"))
                return
            } catch (_: Exception) {
                if (i == 3) {
                    continuation.resume(false)
                    return
                }
                // Waits 0 to 999 ms. No wait follows the fourth failure.
                delay(Random.nextLong(1000L))
            }
        }
    }
}
