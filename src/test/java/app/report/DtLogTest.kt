/*
 * Checks DtLog against shared VideoReportInner state. Messages reach Logcat under the tag DT# plus
 * the given tag only in debug mode. getLogger falls back to NoopLogger when no custom logger is
 * configured. A listener registered with SessionChangeRegistry hears session changes. The @After
 * hook resets debug mode and the logger.
 */
package app.report

import android.util.Log
import app.log.CustomLogger
import com.tencent.qqlive.module.videoreport.inner.VideoReportInner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class DtLogTest {
    private val inner = VideoReportInner.getInstance()

    @After
    fun clear() {
        inner.debugMode = false
        inner.configuration.m = null
    }

    @Test
    fun logsOnlyInDebugMode() {
        DtLog.info("pay", "hidden")
        assertTrue(ShadowLog.getLogsForTag("DT#pay").isEmpty())

        inner.debugMode = true
        DtLog.warn("pay", "shown")
        val logs = ShadowLog.getLogsForTag("DT#pay")
        // Only the warn message shows, because the earlier info call ran with debug mode off.
        assertEquals(listOf("shown"), logs.map { it.msg })
        assertEquals(Log.WARN, logs[0].type)
    }

    @Test
    fun loggerFallsBackToNoop() {
        assertSame(NoopLogger.INSTANCE, DtLog.getLogger())
        val custom = object : CustomLogger {}
        inner.configuration.m = custom
        assertSame(custom, DtLog.getLogger())
    }

    @Test
    fun registeredListenerHearsSessionChange() {
        val heard = mutableListOf<SessionStartReason>()
        SessionChangeRegistry.register { heard.add(it) }
        inner.notifySessionChanged(SessionStartReason.CALL_UP_FROM_OUTER)
        assertEquals(listOf(SessionStartReason.CALL_UP_FROM_OUTER), heard)
    }
}
