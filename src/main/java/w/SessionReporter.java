package w;

import app.report.ReportCallback;

import java.util.Map;

/** Sends session-end params to the report callback; nothing is sent while none is set. */
public final class SessionReporter {

    public static volatile ReportCallback callback;

    public static void report(Map<String, Object> params) {
        final ReportCallback target = callback;
        if (target != null) {
            target.sendEndEvent(params);
        }
    }
}
