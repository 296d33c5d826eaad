/*
 * Tracks a day's completion percentage and whether it counts as a streak; the two setters keep
 * completion and the streak flag in step.
 */
package com.dalbenex.mindgames.apiservice;

import java.io.Serializable;

/**
 * Entity that represents motivating streaks
 */
public class Streak implements Serializable{

    private Long id = null;
    private boolean streak = false;
    private int completion = 0;
    private int day;
    private int streakDay = 0;

    public int getCompletion() {
        return completion;
    }

    public int getDay(){
        return day;
    }

    public Long getId() {
        return this.id;
    }

    public int getStreakDay() {
        return this.streakDay;
    }

    public boolean isStreak() {
        return this.streak;
    }

    public void setCompletion(int completion) {
        // A value of 100 or more marks a streak; anything lower clears it and resets streakDay to
        // 0, so set streakDay after completion. For 80, streak becomes false and streakDay becomes
        // 0.
        this.completion = completion;
        if (completion >= 100) {
            streak = true;
        } else {
            streak = false;
            streakDay = 0;
        }
    }

    public void setDay(int day){
        this.day = day;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setStreak(boolean streak) {
        this.streak = streak;
        // Only true forces completion to 100; false leaves completion as it was.
        if (streak) {
            this.completion = 100;
        }
    }

    public void setStreakDay(int streakDay) {
        this.streakDay = streakDay;
    }
}
