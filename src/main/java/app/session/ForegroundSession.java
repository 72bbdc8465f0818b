/*
 * Tracks a foreground session whose state is -1 (reset), 0 (running) or 1 (paused), accumulating
 * foreground and background time from a SessionTimer. While running, a task repeats every
 * timeoutMillis and calls report(true), which folds the timer into the totals, restarts it and
 * dispatches a heartbeat. Pausing cancels that task and calls report(false), which sends the
 * session-end report and event. All public methods synchronize on the session, and timer fields
 * are changed under the timer's own lock.
 */
package app.session;

import android.os.SystemClock;

import java.util.HashMap;

import v0.EventDispatcher;
import v0.TaskScheduler;
import w.HeartbeatEvent;
import w.SessionEndEvent;
import w.SessionReporter;

public final class ForegroundSession {
    public int state = -1;
    public long timeoutMillis;
    public long foregroundMillis;
    public long backgroundMillis;
    public String sessionId;
    public String timerTask;
    public SessionTimer timer;

    public SessionListener listener;

    public interface SessionListener {
    }


    public ForegroundSession(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
        timer = new SessionTimer(timeoutMillis);
        reset();
    }

    public final synchronized void start() {
        // Calling start while already running pauses first, so the earlier run is reported as
        // ended before a new one begins.
        if (state == 0) pause(); // already start
        state = 0;
        // The period doubles as the first delay: with timeoutMillis 30000 the first heartbeat
        // comes 30 s after start, then every 30 s.
        timerTask = TaskScheduler.Holder.INSTANCE.schedule(new Runnable() {
            @Override public final void run() {
                report(true);
            }
        }, timeoutMillis, timeoutMillis);
        // (re)start the timer
        synchronized (timer) {
            if (timer.state == 0) {
                timer.stop();
            }
            timer.state = 0;
            timer.startTime = SystemClock.elapsedRealtime();
        }
    }

    public final synchronized void pause() {
        if (state == 0) {
            state = 1;
            TaskScheduler.Holder.INSTANCE.cancel(timerTask);
            timerTask = null;
            report(false);
        }
    }

    public final synchronized void reset() {
        // Totals are cleared only after pause has had its chance to report them; from the
        // constructor, state -1 skips that pause.
        if (state == 0) pause();
        state = -1;
        foregroundMillis = 0;
        backgroundMillis = 0;
        timerTask = null;
        timer.reset();
    }

    public final synchronized void report(boolean timeout) {
        // end current
        timer.stop();
        synchronized (timer) {
            foregroundMillis += timer.foregroundDuration;
        }
        synchronized (timer) {
            backgroundMillis += timer.backgroundDuration;
        }
        timer.reset();
        // foregroundMillis is zeroed only by reset, so the end report carries all foreground time
        // accumulated since the last reset, across every heartbeat.
        if (!timeout) {
            if (listener != null) {
                String sid = sessionId;
                long fg = foregroundMillis;
                HashMap<String, Object> params = new HashMap<>();
                params.put("dt_app_sessionid", sid);
                params.put("dt_app_foreground_heartbeat_duration", fg);
                SessionReporter.report(params);
                EventDispatcher.dispatch(new SessionEndEvent(sid));
            }
        } else if (state == 0) {
            // restart timer
            synchronized (timer) {
                if (timer.state == 0) {
                    timer.stop();
                }
                timer.state = 0;
                timer.startTime = SystemClock.elapsedRealtime();
            }
            if (listener != null) {
                EventDispatcher.dispatch(new HeartbeatEvent(sessionId, foregroundMillis));
            }
        }
    }

}
