/*
 * Shared map from name to trace statistics: call count, total milliseconds, and start time, which
 * is -1 until set.
 */
package app.tracer;

import androidx.collection.ArrayMap;

import java.util.Map;

public final class TracerRegistry {

    public static final class TraceNode {
        public int count = 0;
        public long totalMillis = 0;
        public long startMillis = -1;
    }

    public static Map<String, TraceNode> nodes = new ArrayMap<>();
}
