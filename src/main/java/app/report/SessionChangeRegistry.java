/*
 * Registers a listener by passing it straight to VideoReportInner; nothing is stored here.
 */
package app.report;

import com.tencent.qqlive.module.videoreport.inner.VideoReportInner;

public final class SessionChangeRegistry {

    public static void register(SessionChangeListener listener) {

        VideoReportInner.getInstance().registerSessionChangeListener(listener);
    }

}
