package app.report;

/**
 * Implementations are registered through SessionChangeRegistry.
 */
public interface SessionChangeListener {

    /** session 发生变化时回调，reason 为本次 session 启动的原因。 */
    void onSessionChanged(SessionStartReason reason);
}
