/*
 * Hands out a screening's app items one at a time, with step as the index of the next item.
 */
package com.dalbenex.mindgames.apiservice;

import java.io.Serializable;
import java.util.List;

/**
 * Supports the screening session by tracking its steps
 */
public class ScreeningSession implements Serializable{

    private List<AppItem> items = null;
    private int step = 0;

    public ScreeningSession(List<AppItem> items) {
        this.items = items;
    }

    public int getStep() {
        return step;
    }

    /**
     * With items A, B and C, calls return A, B, C and then null. The first call reads index 0
     * without a size check, so the list must be non-empty.
     */
    public AppItem nextStep() {
        if (step == 0) {
            return items.get(step++);
        } else if (step >= items.size()) {
            return null;
        } else {
            return items.get(step++);
        }
    }

    public void setStep(int step) {
        this.step = step;
    }
}
