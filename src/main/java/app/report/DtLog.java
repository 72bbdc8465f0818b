/*
 * Static logging helpers that write to android.util.Log with tags prefixed "DT#". They log only
 * while VideoReportInner reports debug mode and are silent otherwise. getLogger returns the
 * configuration's m field when it is non-null, and NoopLogger.INSTANCE otherwise.
 */
package app.report;

import android.util.Log;

import app.log.CustomLogger;

import com.tencent.qqlive.module.videoreport.inner.VideoReportInner;

public final class DtLog {

    public static Logger getLogger() {
        CustomLogger configuration =
                VideoReportInner.getInstance().getConfiguration().m;
        if (null != configuration) return configuration;
        return NoopLogger.INSTANCE;
    }

    public static void verbose(String text) {
        getLogger();
        if (VideoReportInner.getInstance().isDebugMode())
            Log.v("DT#" + "ViewGroupDrawingCompat", text);
    }

    public static void debug(String tag, String text) {
        getLogger();
        // Example: debug("a", msg) logs msg under the tag "DT#a" when debug mode is on.
        if (VideoReportInner.getInstance().isDebugMode())
            Log.d("DT#" + tag, text);
    }

    public static void info(String tag, String text) {
        getLogger();
        if (VideoReportInner.getInstance().isDebugMode())
            Log.i("DT#" + tag, text);
    }

    public static void warn(String tag, String text) {
        getLogger();
        if (VideoReportInner.getInstance().isDebugMode())
            Log.w("DT#" + tag, text);
    }

    public static void error(String tag, String text) {
        getLogger();
        if (VideoReportInner.getInstance().isDebugMode())
            Log.e("DT#" + tag, text);
    }
}
