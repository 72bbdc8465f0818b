/*
 * Debug-only timing: begin stores a wall-clock start time per tag in a static map, and end removes
 * it, logs the elapsed milliseconds and returns them.
 */
package app.tracer;

import androidx.collection.ArrayMap;

import com.tencent.qqlive.module.videoreport.inner.VideoReportInner;

import app.report.DtLog;

import java.util.Map;

/**
 * 可以用来跟踪某个流程的耗时。
 *
 */
public final class Tracer {
    public static final Map<String, Long> startTimes = new ArrayMap<>();

    /**
     * 开始计时，给这个流程传入一个标签，以便结束计时之后进行打印。
     *
     * @param tag 标签
     */
    public static void begin(String tag) {
        if (!VideoReportInner.getInstance().isDebugMode()) {
            return;
        }

        // A second begin with the same tag overwrites the earlier start time.
        startTimes.put(tag, System.currentTimeMillis());
    }

    /**
     * 结束流程的计时，并结合标签将耗时打印出来。
     *
     * @param tag 之前开始计时流程的标签。
     * @return 耗时 毫秒 如果没有之前的标签则返回-1
     */
    public static long end(String tag) {
        if (!VideoReportInner.getInstance().isDebugMode()) {
            return -1;
        }

        // remove makes each begin count for one end only; a repeated end, or one after a begin
        // made while debug mode was off, returns -1.
        Long startTime = startTimes.remove(tag);
        if (startTime == null) {
            return -1;
        }

        long cost = System.currentTimeMillis() - startTime;
        DtLog.info("SimpleTracer", tag + " cost " + cost + " ms.");
        return cost;
    }
}
