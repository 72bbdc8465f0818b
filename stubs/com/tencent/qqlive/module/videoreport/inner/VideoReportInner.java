// Stand-in for the event-reporting library's core (VideoReportInner, not served by any registry):
// its configuration (default policies, logger), debug mode, per-view policies and session-change
// listeners, as the app.element / app.report / app.tracer files call them.
package com.tencent.qqlive.module.videoreport.inner;

import android.view.View;

import app.log.CustomLogger;
import app.policy.ClickPolicy;
import app.policy.EndExposurePolicy;
import app.policy.ExposurePolicy;
import app.report.SessionChangeListener;
import app.report.SessionStartReason;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class VideoReportInner {

    /** Defaults for views without a policy of their own (null leaves reporting on), and the logger. */
    public static final class Configuration {
        public ClickPolicy h;
        public ExposurePolicy i;
        public EndExposurePolicy j_3;
        public CustomLogger m;
    }

    private static final VideoReportInner INSTANCE = new VideoReportInner();

    public static VideoReportInner getInstance() {
        return INSTANCE;
    }

    private final Configuration configuration = new Configuration();
    private final List<SessionChangeListener> sessionChangeListeners = new CopyOnWriteArrayList<>();

    public volatile boolean debugMode;
    public final Map<View, ClickPolicy> clickPolicies =
            Collections.synchronizedMap(new WeakHashMap<View, ClickPolicy>());
    public final Map<View, ExposurePolicy> exposePolicies =
            Collections.synchronizedMap(new WeakHashMap<View, ExposurePolicy>());
    public final Map<View, EndExposurePolicy> endExposePolicies =
            Collections.synchronizedMap(new WeakHashMap<View, EndExposurePolicy>());

    public Configuration getConfiguration() {
        return configuration;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public ClickPolicy getElementClickPolicy(View view) {
        return clickPolicies.get(view);
    }

    public ExposurePolicy getElementExposePolicy(View view) {
        return exposePolicies.get(view);
    }

    public EndExposurePolicy getElementEndExposePolicy(View view) {
        return endExposePolicies.get(view);
    }

    public void registerSessionChangeListener(SessionChangeListener listener) {
        if (listener != null && !sessionChangeListeners.contains(listener)) {
            sessionChangeListeners.add(listener);
        }
    }

    /** A new session began for the given reason: every registered listener hears it. */
    public void notifySessionChanged(SessionStartReason reason) {
        for (SessionChangeListener listener : sessionChangeListeners) {
            listener.onSessionChanged(reason);
        }
    }
}
