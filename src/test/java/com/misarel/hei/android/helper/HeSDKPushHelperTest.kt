/*
 * Tests HeSDKPushHelper against BackendServer, with a PushServer registered on it and the
 * localpush channel. register stores a token on the push server and reports before and after
 * steps. setAlias and setTopic update the push server and shared preferences, while a channel
 * without push service leaves topics untouched. Clicks reach the notify listener only with a
 * he-tag. Events queued before init are sent once init succeeds. State shared across tests lives
 * in he_sdk preferences and the HeSDKBuilder singleton.
 */
package com.misarel.hei.android.helper

import android.content.Context
import app.network.NetEnv
import com.misarel.hei.adapter.ChannelAdapterFactory
import com.misarel.hei.android.HeSDKBuilder
import com.misarel.hei.channel.localpush.LocalPushAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.backend.BackendServer
import standin.push.PushServer

@RunWith(RobolectricTestRunner::class)
class HeSDKPushHelperTest {
    private lateinit var backend: BackendServer
    private val push = PushServer()
    private val context: Context = RuntimeEnvironment.getApplication()
    private val helper = HeSDKPushHelper.getInstance()
    /**
     * Read on each use rather than once, so it always gives the factory's current localpush
     * adapter.
     */
    private val adapter get() = ChannelAdapterFactory.getInstance().getChannelAdapter("localpush").pushAdapter as LocalPushAdapter

    @Before
    fun setUp() {
        backend = NetEnv.start()
        assertTrue(NetEnv.init())
        push.register(backend.server!!)
        HeSDKBuilder.getInstance().setAppId(APP).setChannelName("localpush").setInitDcSuccess(true)
    }

    @After
    fun tearDown() = backend.stop()

    /**
     * Reads a value from the he_sdk preferences, giving an empty string when it is absent.
     */
    private fun pref(key: String) = context.getSharedPreferences("he_sdk", Context.MODE_PRIVATE).getString(key, "")!!

    private fun reports(event: String) = backend.reports.filter { it.event == event }.map { it.params }

    /** Registers and waits until the push server has the token; returns it. */
    private fun registered(): String {
        helper.register(context)
        NetEnv.await { pref("notification_token").isNotEmpty() }
        return pref("notification_token")
    }

    @Test
    fun registerSendsTokenToPushServerBetweenBeforeAndAfterEvents() {
        val token = registered()

        assertNotNull(push.userOf(APP, token))
        NetEnv.await { reports("he_push_request").size >= 2 }
        // Takes the latest two, since register reports from earlier tests may also be on the
        // backend.
        val (before, after) = reports("he_push_request").takeLast(2)
        assertEquals(listOf("register_before", "register_after"), listOf(before["push_step"], after["push_step"]))
        assertEquals("", after["push_result"])
        assertEquals("localpush", after["channel_name"])
        assertEquals("0", before["load_duration_all"])
    }

    @Test
    fun setTopicNeedsUserIdAndSkipsRegisteredTopics() {
        val token = registered()
        // No user id is set yet, so this call must not reach the push server. The final topic set
        // proves x was never added.
        helper.setTopic(context, mutableSetOf("x"))

        helper.setAlias(context, "u1")
        NetEnv.await { pref("notification_userId") == "u1" }
        assertEquals("u1", push.userOf(APP, token))
        helper.setTopic(context, mutableSetOf("a", "b"))
        NetEnv.await { pref("notification_topics").let { "a" in it && "b" in it } }
        val topics = mutableSetOf("b", "c")
        // setTopic removes already-registered topics from the set it is given, so only c remains
        // to send.
        helper.setTopic(context, topics)

        assertEquals(setOf("c"), topics)
        NetEnv.await { "c" in push.topicsOf(APP, token) }
        assertEquals(setOf("a", "b", "c"), push.topicsOf(APP, token))
    }

    @Test
    fun aliasAndTopicsPassOverAChannelWithoutPushService() {
        HeSDKBuilder.getInstance().setChannelName("nopush")
        helper.register(context)
        helper.setAlias(context, "u2")
        // With the user id written by hand, setTopic over this channel leaves the set unchanged,
        // unlike localpush, which drops registered topics.
        context.getSharedPreferences("he_sdk", Context.MODE_PRIVATE).edit().putString("notification_userId", "u2").commit()
        val topics = mutableSetOf("t")
        helper.setTopic(context, topics)
        assertEquals(setOf("t"), topics)
    }

    @Test
    fun clickedNotificationReachesListenerOnlyWithHeTag() {
        val messages = mutableListOf<String>()
        helper.setNotifyListener { messages.add(it) }
        helper.register(context)

        adapter.click(mapOf("he-tag" to "t1", "page" to "shop"))
        // This click has no he-tag, so the listener never hears it. The listener gets the first
        // click's params without the he-tag key, and quary holds the same.
        adapter.click(mapOf("page" to "bag"))

        assertEquals(listOf("{\"page\":\"shop\"}"), messages)
        assertEquals(mapOf("page" to "shop"), HeSDKBuilder.getInstance().quary)
    }

    @Test
    fun eventsQueuedBeforeInitAreReplayedOnceWhenInitSucceeds() {
        val start = System.currentTimeMillis()
        // Earlier tests' late reports carry earlier times.
        fun requests() = reports("he_push_request").filter { it["inter_time"]!!.toLong() >= start }
        // Marks data-collection init as failed, so register's reports and the delivered event are
        // queued instead of sent.
        HeSDKBuilder.getInstance().setInitDcSuccess(false)
        registered()
        adapter.deliver(mapOf("page" to "event"))

        assertTrue(NetEnv.init())
        // Init now succeeds, after which the queued event and both register reports are awaited on
        // the backend.
        NetEnv.await { reports("he_push").any { it["push_step"] == "app_foreground" } && requests().size >= 2 }
        helper.dcPush2(context)
        helper.dcPush("marker", null)
        NetEnv.await { reports("he_push").any { it["push_step"] == "marker" } }

        // Each report goes out on its own call, so the two may arrive in either order.
        assertEquals(listOf("register_after", "register_before"), requests().mapNotNull { it["push_step"] }.sorted())
        assertEquals(listOf("localpush", "localpush"), requests().map { it["channel_name"] })
        assertEquals(listOf("{\"page\":\"event\"}"), reports("he_push").filter { it["push_step"] == "app_foreground" }.map { it["push_result"] })
    }

    private companion object {
        const val APP = "he-app"
    }
}
