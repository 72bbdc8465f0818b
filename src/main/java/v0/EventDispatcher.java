/*
 * Keeps one static listener list for the whole process; dispatch calls every listener in
 * registration order.
 */
package v0;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Hands events to the registered listeners, on the caller's thread. */
public final class EventDispatcher {

    public interface Listener {
        void onEvent(Object event);
    }

    /**
     * Copy-on-write, so dispatch loops over a snapshot and registering during dispatch is safe.
     * Duplicates are called twice, and a throwing listener stops the ones after it.
     */
    private static final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public static void register(Listener listener) {
        listeners.add(listener);
    }

    public static void dispatch(Object event) {
        for (Listener listener : listeners) {
            listener.onEvent(event);
        }
    }
}
