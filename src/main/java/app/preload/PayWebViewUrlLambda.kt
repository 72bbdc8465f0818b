package app.preload

import com.renrinex.android.asdk.channel.web.PayWebViewHalfScreenActivity

/**
 * Lets a URL callback load each received URL into the activity.
 */
class PayWebViewUrlLambda(
    private val activity: PayWebViewHalfScreenActivity
) : (String) -> Unit {
    override fun invoke(url: String) {
        activity.loadUrl(url)
    }
}
