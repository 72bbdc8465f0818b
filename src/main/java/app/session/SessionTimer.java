package app.session;

import android.os.SystemClock;

/**
 * Measures one foreground span: state -1 is reset, 0 running from {@code startTime}, 1 stopped.
 * Of a span longer than the timeout (the heartbeat period, so the process was not running when it
 * should have), the part past the timeout counts as background time.
 */
public final class SessionTimer {
    public final long timeoutMillis;
    public int state = -1;
    public long startTime;
    public long foregroundDuration;
    public long backgroundDuration;

    public SessionTimer(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public synchronized void stop() {
        if (state != 0) {
            return;
        }
        long span = SystemClock.elapsedRealtime() - startTime;
        long foreground = (timeoutMillis > 0) ? Math.min(span, timeoutMillis) : span;
        foregroundDuration += foreground;
        backgroundDuration += span - foreground;
        state = 1;
    }

    public synchronized void reset() {
        state = -1;
        startTime = 0;
        foregroundDuration = 0;
        backgroundDuration = 0;
    }
}
