package w;

/** Sent each heartbeat period of a running session, with its foreground time so far. */
public final class HeartbeatEvent {
    public final String sessionId;
    public final long foregroundMillis;

    public HeartbeatEvent(String sessionId, long foregroundMillis) {
        this.sessionId = sessionId;
        this.foregroundMillis = foregroundMillis;
    }
}
