/*
 * Receives reports as parameter maps for named events, page events and end events.
 */
package app.report;

import java.util.Map;

public interface ReportCallback {

    void sendEvent(final String eventName, final Map<String, Object> params);

    void sendPageEvent(final Map<String, Object> params);

    void sendEndEvent(final Map<String, Object> params);
}
