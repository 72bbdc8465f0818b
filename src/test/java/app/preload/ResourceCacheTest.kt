/*
 * Serves a script and a binary image from a local HttpServer and lists them under
 * webPayPreloadResources. Checks that SDK init preloads each into ResourceCache, that a second
 * preload makes no new requests, and that the half-screen pay page's WebViewClient serves both
 * from the cache with their bytes unchanged. The finally block removes the config entry and stops
 * the pay environment and the server.
 */
package app.preload

import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import app.config.RainbowConfig
import com.renrinex.android.asdk.channel.web.PayWebViewHalfScreenActivity
import com.renrinex.android.asdk.core.ASDKManager
import com.renrinex.android.asdk.core.PayEnv
import com.renrinex.android.asdk.core.R
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ResourceCacheTest {
    @Test
    fun initPreloadsEachResourceOnceAndTheHalfScreenPageServesIt() {
        // Not valid UTF-8: a text round trip would change these bytes.
        val png = byteArrayOf(0x89.toByte(), 0x50, 0x4E, 0x47, 0xFF.toByte(), 0xFE.toByte(), 0x00, 0xC3.toByte())
        // Counts every request the server receives, across both files and both preload passes.
        val hits = AtomicInteger()
        // Port 0 takes a free port, which is read back from cdn.address to build the URLs.
        val cdn = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { exchange ->
                hits.incrementAndGet()
                // A path ending in .png gets the binary body; every other path gets the script
                // text.
                val body = if (exchange.requestURI.path.endsWith(".png")) png else "var pay = 1;".toByteArray()
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
            start()
        }
        val url = "http://127.0.0.1:${cdn.address.port}/pay.js"
        val pngUrl = "http://127.0.0.1:${cdn.address.port}/logo.png"
        val env = PayEnv(PayEnv.web(1))
        try {
            ASDKManager.app = env.app
            // Deletes cache files left by earlier runs, so the lengths awaited below can only come
            // from this init's preload.
            ResourceCache.file(url).delete()
            ResourceCache.file(pngUrl).delete()
            RainbowConfig.configCache["webPayPreloadResources"] = """{"js":"$url","png":"$pngUrl","bad":"ftp://x/y.js"}"""
            assertTrue(env.init())
            PayEnv.await { ResourceCache.file(url).length() > 0 && ResourceCache.file(pngUrl).length() > 0 }
            var done = false
            // A second preload of the same two URLs. Both files are already cached, so the hit
            // count must stay at the 2 from the first pass.
            CoroutineScope(Dispatchers.IO).launch {
                ResourcePreloader.preload(ResourceCache.ResourceConfig(mapOf("js" to url, "png" to pngUrl))) { done = true }
            }
            PayEnv.await { done }
            assertEquals(2, hits.get())

            // Opens the page for the script URL with a query, then asks its WebViewClient directly
            // for each resource.
            val page = Robolectric.buildActivity(PayWebViewHalfScreenActivity::class.java, Intent().setData(Uri.parse(url + "?page"))).setup().get()
            val view = page.findViewById<WebView>(R.id.web_payment_web_view)
            // A sub-resource GET request with no headers; only the URL differs between the two
            // requests made from it.
            fun request(url: String) = object : WebResourceRequest {
                override fun getUrl() = Uri.parse(url)
                override fun isForMainFrame() = false
                override fun isRedirect() = false
                override fun hasGesture() = false
                override fun getMethod() = "GET"
                override fun getRequestHeaders() = mapOf<String, String>()
            }
            val client = shadowOf(view).webViewClient
            assertEquals("var pay = 1;", client.shouldInterceptRequest(view, request(url))!!.data.reader().readText())
            assertArrayEquals(png, client.shouldInterceptRequest(view, request(pngUrl))!!.data.readBytes())
        } finally {
            RainbowConfig.configCache.remove("webPayPreloadResources")
            env.stop()
            cdn.stop(0)
        }
    }
}
