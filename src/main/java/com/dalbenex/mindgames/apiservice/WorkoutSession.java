/*
 * Walks a workout's items one at a time, with step as the index of the next item.
 */
package com.dalbenex.mindgames.apiservice;

import java.io.Serializable;
import java.util.List;

/**
 * Supports the workout session by tracking its trainings
 */
public class WorkoutSession implements Serializable {
    private List<AppItem> items = null;
    private Workout workout = null;
    private int step = 0;
    private int objectType = -1;

    public int getObjectType() {
        return objectType;
    }

    public WorkoutSession(Workout workout) {
        items = workout.getItems();
        this.workout = workout;
    }

    public int getStep() {
        return step;
    }

    public Workout getWorkout() {
        return workout;
    }

    public boolean isTrainingPerformed(AppItem item) {
        // With step 3, items 0 and 1 count as performed and item 2 is current. An absent item has
        // index -1 and counts as performed once step reaches 1.
        return items.indexOf(item) < step - 1;
    }

    public AppItem nextStep() {
        if (step == 0) {
            return items.get(step++);
        } else if (step >= items.size()) {
            // Clamps step to the list size, so repeated calls past the end leave it there.
            step = items.size();
            return null;
        } else {
            return items.get(step++);
        }
    }

    public void setObjectType(int type) {
        this.objectType = type;
    }

    public void setStep(int step) {
        this.step = step;
    }


}
