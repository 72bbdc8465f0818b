/*
 * Runs SDK initialization, then confirms all purchases passing the Retry load status.
 */
package app.asdk

import app.asdk.util.LoadStatus
import com.renrinex.android.asdk.core.ASDKManager

class AsdkInitializer {
    suspend operator fun invoke() {
        ASDKManager.initAndRun {
            ASDKManager.confirmAllPurchases(LoadStatus.Retry)
        }
    }
}
