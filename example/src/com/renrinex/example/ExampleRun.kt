package com.renrinex.example

import android.content.Intent
import android.content.pm.Signature
import android.os.Looper
import com.renrinex.android.asdk.channel.web.PayWebViewActivity
import com.renrinex.example.ExampleApplication.Companion.say
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.backend.BackendServer
import java.security.MessageDigest
import java.time.Duration

/**
 * Runs the example app with Robolectric as its Android host, against the stand-in backend (which
 * this host starts and points the SDK at through `asdk.server`). The host does what Android and
 * the player would: it gives the app a signing certificate, opens the screens the SDK starts and,
 * on the pay page, presses Back, since nobody pays there.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ExampleRun.HostedApplication::class)
class ExampleRun {
    /** The example's Application as Android starts it: installed, with its signing certificate. */
    class HostedApplication : ExampleApplication() {
        override fun onCreate() {
            shadowOf(packageManager).getInternalMutablePackageInfo(packageName).signatures = arrayOf(signature)
            super.onCreate()
        }
    }

    companion object {
        private val signature = Signature(byteArrayOf(0x30, 0x0a, 0x0b, 0x0c))
        private val backend = BackendServer().example(
            MessageDigest.getInstance("MD5").digest(signature.toByteArray()).joinToString("") { "%02x".format(it) }
        ).start().also { System.setProperty("asdk.server", it.baseUrl) }
    }

    private fun waitFor(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "no $what within 30 s" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(5)
        }
    }

    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication() as ExampleApplication
        waitFor("init result") { app.initResult != null }

        val activity = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        activity.loadProducts()
        var page: Intent? = null
        waitFor("pay page or purchase result") {
            page = generateSequence { shadowOf(app).nextStartedActivity }
                .firstOrNull { it.component?.className == PayWebViewActivity::class.java.name }
            page != null || activity.purchaseResult != null
        }
        page?.let { page ->
            say("pay page opened: ${page.dataString}; the player presses Back")
            @Suppress("DEPRECATION")
            Robolectric.buildActivity(PayWebViewActivity::class.java, page).setup().get().onBackPressed()
        }
        waitFor("purchase result") { activity.purchaseResult != null }
        say("orders at the backend: " + backend.orders.values.joinToString { "${it.orderId} status ${it.status}" })
        backend.stop()
    }
}
