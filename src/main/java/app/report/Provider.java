/*
 * Exposes one NoopLogger through getSource.
 */
package app.report;

public interface Provider {

    NoopLogger getSource();
}
