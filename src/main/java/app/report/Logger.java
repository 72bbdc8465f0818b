package app.report;

/** Log sink of the event library, as {@link DtLog#getLogger()} returns it. */
public interface Logger {
}
