/*
 * Pairs a progress card kind with a payload. The payload has no setter, so getPayload always
 * returns null.
 */
package com.dalbenex.mindgames.tabs.progress;

public class ProgressCardInfo {

    private Object payload;
    private Type type;

    public enum Type {
        STREAK_PROGRESS, PLAN_PROGRESS, SUBTOTALS
    }

    public ProgressCardInfo(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    public Object getPayload() {
        return payload;
    }

}
