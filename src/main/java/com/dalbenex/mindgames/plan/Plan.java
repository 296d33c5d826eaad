/*
 * Serializable value holder for one entry of the plan list, carrying its type, title, count, app
 * item and whether it can be bought. Type names three kinds of entry: a workout plan card, an info
 * text and a label.
 */
package com.dalbenex.mindgames.plan;

import com.dalbenex.mindgames.apiservice.AppItem;

import java.io.Serializable;

public class Plan implements Serializable {

    private Type type;
    private String title;
    /**
     * Must be set above zero, or getCount throws.
     */
    private int count = 0;
    private AppItem appItem;
    public boolean canBuy;

    public Plan(int count) {
        this.count = count;
    }

    public AppItem getAppItem() {
        return appItem;
    }

    public int getCount() {
        if (count <= 0) {
            // A count of zero or below throws here; for example, new Plan(0).getCount() fails, so
            // callers must pass a positive count.
            throw new NullPointerException("Count should be positive number");
        }
        return count;
    }

    public String getTitle() {
        return title;
    }

    public Type getType() {
        return type;
    }

    public boolean isCanBuy() {
        return canBuy;
    }

    public void setAppItem(AppItem appItem) {
        this.appItem = appItem;
    }

    public void setCanBuy(boolean canBuy) {
        this.canBuy = canBuy;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public enum Type {
        WORKOUT_PLAN_CARD, WP_INFO_TEXT, WP_LABEL
    }

}
