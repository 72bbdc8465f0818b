/*
 * Each constant carries two fixed step names, read with getBefore and getAfter; REGISTER yields
 * "register_before" and "register_after".
 */
package com.misarel.hei.android.constants;

/**
 * 打点节点：每个请求节点有请求前和请求后两步
 */
public enum DcStep {
    REGISTER("register_before", "register_after");

    private final String before;
    private final String after;

    DcStep(String before, String after) {
        this.before = before;
        this.after = after;
    }

    public String getBefore() {
        return before;
    }

    public String getAfter() {
        return after;
    }
}
