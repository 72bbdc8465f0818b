package w;

/** Sent when a session's foreground run ends. */
public final class SessionEndEvent {
    public final String sessionId;

    public SessionEndEvent(String sessionId) {
        this.sessionId = sessionId;
    }
}
