package app.report;

/** The logger used when none is configured. */
public final class NoopLogger implements Logger {

    public static final NoopLogger INSTANCE = new NoopLogger();

    private NoopLogger() {
    }
}
