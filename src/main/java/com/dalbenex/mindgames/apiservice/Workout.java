/*
 * Bean for a workout: a plan item, the list of app items it runs, a title, a time stored in whole
 * seconds, durations, health points, regularity and a done flag. The millisecond accessors convert
 * to and from the seconds field.
 */
package com.dalbenex.mindgames.apiservice;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Entity that represents the workout that combines a certain amount of different trainings and tests
 */
public class Workout implements Serializable{
    /**
     * Defaults are active duration 3600 (60 * 60), regularity -1, plan BASIC_WORKOUT and an empty
     * mutable item list.
     */
    private int activeDuration = 60 * 60;
    private int duration = 0;
    private int healthPoints = 0;
    private Long id = null;
    private List<AppItem> items = new ArrayList<AppItem>();
    private AppItem plan = AppItem.BASIC_WORKOUT;
    private String title = null;
    private int time = 0;
    private boolean done = false;
    private int regularity = -1;

    public int getActiveDuration() {
        return activeDuration;
    }

    public int getDuration() {
        return duration;
    }

    public int getHealthPoints() {
        return healthPoints;
    }

    public Long getId() {
        return id;
    }

    public List<AppItem> getItems() {
        // Returns the field itself, so changes to the list affect this workout; WorkoutSession
        // reads the items this way.
        return items;
    }

    public AppItem getPlan() {
        return plan;
    }

    public int getRegularity() {
        return regularity;
    }

    public int getTime() {
        return time;
    }

    public long getTimeInMillis() {
        // The 1000L literal widens time to long before multiplying, so large second counts do not
        // overflow int.
        return time * 1000L;
    }

    public String getTitle() {
        return title;
    }

    public boolean isDone() {
        return done;
    }

    public void setActiveDuration(int activeDuration) {
        this.activeDuration = activeDuration;
    }

    public void setDone(boolean done) {
        this.done = done;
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

    public void setItems(List<AppItem> items) {
        this.items = items;
    }

    public void setPlan(AppItem plan) {
        this.plan = plan;
    }

    public void setRegularity(int regularity) {
        this.regularity = regularity;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setTimeInMillis(long time) {
        // Integer division drops sub-second parts, so 90500 ms stores 90. The cast to int wraps
        // for second counts above Integer.MAX_VALUE.
        this.time = (int) (time / 1000L);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "Workout[" + id + ", " + done + "]";
    }
}
