/*
 * Reads and writes the morning, afternoon and evening workout times as integers in the store
 * inherited from Activation, under fixed keys. A time never set reads back as 0, since
 * Preferences.getInt returns 0 for a missing key.
 */
package com.dalbenex.mindgames.apiservice;

public class WorkoutTimes extends Activation {

    public WorkoutTimes(Preferences preferences) {
        super(preferences);
    }

    public int getMorningWorkoutTime() {
        return store.getInt("MORNING_WORKOUT_TIME");
    }

    public void setMorningWorkoutTime(int time) {
        store.putInt("MORNING_WORKOUT_TIME", time);
    }

    public int getAfternoonWorkoutTime() {
        return store.getInt("AFTERNOON_WORKOUT_TIME");
    }

    public void setAfternoonWorkoutTime(int time) {
        store.putInt("AFTERNOON_WORKOUT_TIME", time);
    }

    public int getEveningWorkoutTime() {
        return store.getInt("EVENING_WORKOUT_TIME");
    }

    public void setEveningWorkoutTime(int time) {
        store.putInt("EVENING_WORKOUT_TIME", time);
    }
}
