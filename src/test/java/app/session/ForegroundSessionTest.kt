/*
 * Drives ForegroundSession with the Robolectric main looper. While started and listened to, it
 * posts a HeartbeatEvent each period through EventDispatcher. On pause it posts a SessionEndEvent
 * and sends a session-end report through SessionReporter carrying the summed foreground time.
 * Without a listener it sends nothing but still counts time.
 */
package app.session

import android.os.Looper
import app.report.ReportCallback
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import v0.EventDispatcher
import w.HeartbeatEvent
import w.SessionEndEvent
import w.SessionReporter
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ForegroundSessionTest {
    private val events = mutableListOf<Any>()
    private val ends = mutableListOf<Map<String, Any>>()
    private val looper = shadowOf(Looper.getMainLooper())

    /**
     * The dispatcher listener is registered once per test instance and is not removed here. It
     * keeps only these two event types.
     */
    init {
        EventDispatcher.register { if (it is HeartbeatEvent || it is SessionEndEvent) events.add(it) }
        SessionReporter.callback = object : ReportCallback {
            override fun sendEvent(eventName: String, params: Map<String, Any>) {}
            override fun sendPageEvent(params: Map<String, Any>) {}
            override fun sendEndEvent(params: Map<String, Any>) { ends.add(params) }
        }
    }

    @After
    fun clear() {
        SessionReporter.callback = null
    }

    @Test
    fun heartbeatEachPeriodThenSessionEndWithSummedForegroundTime() {
        val session = ForegroundSession(1000).apply {
            sessionId = "s1"
            listener = object : ForegroundSession.SessionListener {}
        }
        session.start()
        // With a 1000 ms period, 2000 ms gives heartbeats at 1000 and 2000. The extra 400 ms adds
        // no heartbeat but counts toward the 2400 ms total.
        looper.idleFor(Duration.ofMillis(2000))
        looper.idleFor(Duration.ofMillis(400))
        session.pause()
        // Idling after pause shows that no further heartbeats fire once the session is paused.
        looper.idleFor(Duration.ofMillis(3000))

        assertEquals(listOf(1000L, 2000L), events.filterIsInstance<HeartbeatEvent>().map { it.foregroundMillis })
        assertEquals("s1", (events.last() as SessionEndEvent).sessionId)
        assertEquals(2400L, ends.single()["dt_app_foreground_heartbeat_duration"])
        assertEquals("s1", ends.single()["dt_app_sessionid"])
    }

    @Test
    fun withoutListenerNothingIsSent() {
        val session = ForegroundSession(1000)
        session.start()
        looper.idleFor(Duration.ofMillis(1500))
        session.pause()
        assertTrue(events.isEmpty() && ends.isEmpty())
        assertEquals(1500L, session.foregroundMillis)
    }
}
