/*
 * Serializable model for one entry in a game list: either a game or upcoming game tied to an
 * AppItem, or a plain text label. The Type decides which fields carry meaning, and locked starts
 * true unless the three-argument constructor says otherwise.
 */
package com.dalbenex.mindgames.games;

import com.dalbenex.mindgames.apiservice.AppItem;

import java.io.Serializable;

public class Game implements Serializable {

    private Type type;
    private AppItem appItem;
    private String title;
    private boolean locked = true;

    public Game(Type type) {
        this.type = type;
    }
    public Game(Type type, AppItem appItem) {
        this(type, appItem, true);

    }

    public Game(Type type, AppItem appItem, boolean locked) {
        this.type = type;
        this.appItem = appItem;
        this.locked = locked;
    }

    /**
     * Label entries carry only a title, so appItem stays null and locked keeps its default of
     * true.
     */
    public Game(String title) {
        this.type = Type.LABEL;
        this.title = title;
    }

    public AppItem getAppItem() {
        return appItem;
    }

    public String getTitle() {
        return title;
    }

    public Type getType() {
        return type;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setAppItem(AppItem appItem) {
        this.appItem = appItem;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public enum Type {
        GAME,
        COMING_SOON,
        LABEL
    }

}
