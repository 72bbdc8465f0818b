package v0;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/** Runs tasks on the main looper, repeating each every period until it is cancelled. */
public final class TaskScheduler {

    public static final class Holder {
        public static final TaskScheduler INSTANCE = new TaskScheduler();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Runnable> tasks = new ConcurrentHashMap<>();
    private final AtomicLong nextId = new AtomicLong();

    /** Runs the task after the delay, then every period (once when period is not positive); returns its id. */
    public String schedule(final Runnable task, long delayMillis, final long periodMillis) {
        final String id = "task-" + nextId.incrementAndGet();
        final Runnable repeating = new Runnable() {
            @Override
            public void run() {
                if (!tasks.containsKey(id)) {
                    return;
                }
                task.run();
                if (periodMillis > 0 && tasks.containsKey(id)) {
                    handler.postDelayed(this, periodMillis);
                } else {
                    tasks.remove(id);
                }
            }
        };
        tasks.put(id, repeating);
        handler.postDelayed(repeating, delayMillis);
        return id;
    }

    public void cancel(String id) {
        if (id == null) {
            return;
        }
        final Runnable repeating = tasks.remove(id);
        if (repeating != null) {
            handler.removeCallbacks(repeating);
        }
    }
}
