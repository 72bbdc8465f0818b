/*
 * Extends PayWebViewClient, keeping its handling of callback links, with a request hook. The hook
 * answers from a cached file on disk when one exists and otherwise lets the WebView fetch
 * normally. The first URL goes to PayWebViewUrlLambda instead of being loaded directly, and
 * loadUrl is the public way to load into the WebView.
 */
package com.renrinex.android.asdk.channel.web

import android.app.Activity
import android.os.Bundle
import android.webkit.MimeTypeMap
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import app.preload.PayWebViewUrlLambda
import app.preload.ResourceCache
import com.renrinex.android.asdk.core.R

/**
 * Pay page over the lower half of the screen: loads the intent's URL in a WebView and serves the
 * resources preloaded into [ResourceCache]; Back closes it as a cancel.
 */
class PayWebViewHalfScreenActivity : Activity() {
    /**
     * The lazy lookup runs on first use at the settings line, after setContentView, when the view
     * exists.
     */
    private val webView: WebView by lazy { findViewById(R.id.web_payment_web_view) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pay_webview_half_screen_activity)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = object : PayWebViewClient(this) {
            // The WebView calls this off the main thread for every resource; returning null means
            // the resource is loaded from the network as usual.
            override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
                val url = request.url.toString()
                val file = ResourceCache.file(url)
                if (!file.exists()) {
                    return null
                }
                // The type comes from the URL's extension: ".../logo.png" gives "png" and then
                // "image/png". A URL with no extension gives "" and a null type.
                val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url))
                return WebResourceResponse(mimeType, "UTF-8", file.inputStream())
            }
        }
        PayWebViewUrlLambda(this).invoke(intent.data.toString())
    }

    fun loadUrl(url: String) {
        webView.loadUrl(url)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        cancelPayPage(this)
    }
}
