package com.renrinex.android.asdk.channel.web

import android.app.Activity
import android.os.Bundle
import android.webkit.WebView
import com.renrinex.android.asdk.core.R

/**
 * Full-screen pay page: loads the intent's URL in a WebView; Back closes it as a cancel.
 */
class PayWebViewActivity : Activity() {
    private val webView: WebView by lazy { findViewById(R.id.web_view) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pay_webview_activity)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = PayWebViewClient(this)
        webView.loadUrl(intent.data.toString())
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        cancelPayPage(this)
    }
}
