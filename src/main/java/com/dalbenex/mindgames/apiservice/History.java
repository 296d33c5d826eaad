/*
 * Records one completed activity of the user as a serializable bean. It holds which app item was
 * used, its result text, health points, time, points, level, duration and an unlock value. Setting
 * the item also copies its health points.
 */
package com.dalbenex.mindgames.apiservice;

import java.io.Serializable;

/**
 * Entity that represents separate instruction taken by the user
 */
public class History implements Serializable {

    /**
     * Convenient range of time intervals
     */
    public enum TimeRange {

        TODAY,
        THIS_WEEK,
        LAST_WEEK,
        ALL;

    }

    private Long id = null;
    private AppItem item = null;
    private String result = null;
    private int healthPoints = 0;
    private int time = 0;
    private int points = 0;
    private int level = 0;
    /**
     * unlockGame and duration both default to 1, not 0.
     */
    private int unlockGame = 1;
    private int duration = 1;


    public int getDuration() {
        return duration;
    }

    public int getHealthPoints() {
        return healthPoints;
    }

    public Long getId() {
        return id;
    }

    public AppItem getItem() {
        return item;
    }

    public int getLevel() {
        return level;
    }

    public int getPoints() {
        return points;
    }

    public String getResult() {
        return result;
    }

    public int getTime() {
        return time;
    }

    public int getUnlockGame(){
        return unlockGame;
    }
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setHealthPoints(int healthPoints) {
        this.healthPoints = healthPoints;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Overwrites any earlier setHealthPoints, so call setHealthPoints afterwards to keep a custom
     * value; for FIND_GABOR the copied value is 15. A null item throws NullPointerException after
     * the field has already been set.
     */
    public void setItem(AppItem item) {
        this.item = item;
        healthPoints = item.getHealthPoints();
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setUnlockGame(int unlockGame) {this.unlockGame = unlockGame;}

    @Override
    public String toString() {
        // Prints only id, item, result, health points and time; points, level, the unlock value
        // and duration are left out.
        return "History{" +
                "id=" + id +
                ", item=" + item +
                ", result='" + result + '\'' +
                ", healthPoints=" + healthPoints +
                ", time=" + time +
                '}';
    }
}
