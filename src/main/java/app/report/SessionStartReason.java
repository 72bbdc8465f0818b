/*
 * Lists why a session began; each constant carries an int code from 0 to 3 that matches its
 * declaration order.
 */
package app.report;

public enum SessionStartReason {

    APP_START_UP(0),
    CALL_UP_FROM_OUTER(1),
    REENTER_FOREGROUND_AND_TIMEOUT(2),
    ADDITIONAL_SESSION_REENTER_FOREGROUND(3);

    public final int reason;

    SessionStartReason(int value) {
        this.reason = value;
    }
}
