/*
 * Checks that Tracer.begin and end measure elapsed milliseconds only in debug mode. end returns -1
 * when debug is off at end time or when no begin is pending for the name. A successful end logs
 * one "cost" line.
 */
package app.tracer

import com.tencent.qqlive.module.videoreport.inner.VideoReportInner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class TracerTest {
    private val inner = VideoReportInner.getInstance()

    @After
    fun clear() {
        inner.debugMode = false
    }

    @Test
    fun elapsedTimeOnlyInDebugMode() {
        Tracer.begin("load")
        assertEquals(-1L, Tracer.end("load"))

        inner.debugMode = true
        Tracer.begin("load")
        Thread.sleep(20)
        assertTrue(Tracer.end("load") >= 20)
        // A second end for the same name finds nothing pending, because the first end cleared it.
        assertEquals(-1L, Tracer.end("load"))
        assertTrue(ShadowLog.getLogsForTag("DT#SimpleTracer").single().msg.startsWith("load cost "))

        Tracer.begin("load")
        inner.debugMode = false
        assertEquals(-1L, Tracer.end("load"))
    }
}
