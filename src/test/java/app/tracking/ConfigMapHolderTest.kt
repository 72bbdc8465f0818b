/*
 * Checks event reporting to BackendServer after a full SDK init. Analytics events arrive with
 * common fields such as app_id. ConfigMapHolder holds events while the private key is empty and
 * sends them once it is set. Activity start and stop produce foreground and background events.
 * tearDown restores the private key, which one test clears.
 */
package app.tracking

import android.app.Activity
import analytics.events.Analytics
import app.network.AppLifecycle
import app.network.NetEnv
import com.renrinex.android.asdk.core.ASDKManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.backend.BackendServer

@RunWith(RobolectricTestRunner::class)
class ConfigMapHolderTest {
    private lateinit var backend: BackendServer

    @Before
    fun setUp() {
        backend = NetEnv.start()
        assertTrue(NetEnv.init())
    }

    @After
    fun tearDown() {
        ASDKManager.privateKey = NetEnv.KEY
        backend.stop()
    }

    private fun events() = backend.reports.map { it.event }

    @Test
    fun reportedEventReachesTheBackend() {
        // Reports arrive asynchronously and other reports may already be present, so this report
        // is found by its channel class name.
        Analytics.logChannelInit("com.example.Channel", "7")
        NetEnv.await { backend.reports.any { it.params["pay_channel_class_name"] == "com.example.Channel" } }
        val report = backend.reports.first { it.params["pay_channel_class_name"] == "com.example.Channel" }
        assertEquals("channel_init_result", report.event)
        assertEquals("0", report.params["return_code"])
        assertEquals(NetEnv.APP_ID, report.common["app_id"])
    }

    @Test
    fun eventsWaitForThePrivateKey() {
        ASDKManager.privateKey = ""
        ConfigMapHolder.report("first_event", mapOf("n" to 1))
        // Gives a send time to happen; with the key still empty, the event must be absent.
        Thread.sleep(500)
        assertTrue("first_event" !in events())
        ASDKManager.privateKey = NetEnv.KEY
        ConfigMapHolder.reportEvent("second_event", mapOf("n" to 2))
        NetEnv.await { "second_event" in events() && "first_event" in events() }
        assertEquals("1", backend.reports.first { it.event == "first_event" }.params["n"])
    }

    @Test
    fun backgroundAndForegroundAreReported() {
        // Activities other tests left started would keep the count above zero.
        AppLifecycle::class.java.getDeclaredField("activityCount").apply { isAccessible = true }.setInt(AppLifecycle, 0)
        // The first turn_foreground is awaited after touching Analytics.instance and then cleared,
        // so the next one must come from the new activity.
        Analytics.instance
        NetEnv.await { "turn_foreground" in events() }
        backend.reports.clear()
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        NetEnv.await { "turn_foreground" in events() }
        controller.pause().stop()
        NetEnv.await { "turn_background" in events() }
    }
}
