package com.renrinex.android.asdk.channel.web

import android.app.Activity
import android.net.Uri
import android.webkit.WebView
import android.webkit.WebViewClient
import com.renrinex.android.asdk.core.ASDKManager

/**
 * Hands `<package>.asdkcallback` links of a pay page back to the SDK and closes the page; other
 * links load in the page.
 */
internal open class PayWebViewClient(private val activity: Activity) : WebViewClient() {
    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        val uri = Uri.parse(url)
        if (uri.scheme != callbackScheme(activity)) {
            return false
        }
        ASDKManager.onOutsidePayCallback(activity, uri)
        activity.finish()
        return true
    }
}

internal fun callbackScheme(activity: Activity) = "${WebChannel.DEBUG_PACKAGE_NAME_NAME ?: activity.packageName}.asdkcallback"

/** Back on a pay page: reported to the channel as a `common` callback with status canceled. */
internal fun cancelPayPage(activity: Activity) {
    ASDKManager.onOutsidePayCallback(
        activity, Uri.parse("${callbackScheme(activity)}://common?status=${WebChannel.COMMON_STATUS_CANCELED}")
    )
    activity.finish()
}
