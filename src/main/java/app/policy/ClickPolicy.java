package app.policy;

/** Per-element report policy; only REPORT_NONE turns reporting off. */
public enum ClickPolicy {
    REPORT_NONE
}
