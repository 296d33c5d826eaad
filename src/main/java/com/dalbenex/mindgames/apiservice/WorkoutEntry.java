/*
 * Links a workout item to its health points, completion and stored id. setItem copies the item's
 * points over any earlier value, so a custom value must be set after it; a null item throws
 * NullPointerException.
 */
package com.dalbenex.mindgames.apiservice;

public class WorkoutEntry {

    private Long entryId = null;
    private AppItem item = null;
    private int healthPoints = 0;
    private int completion = 0;

    public WorkoutEntry() {
    }

    public AppItem getItem() {
        return item;
    }

    public void setHealthPoints(int healthPoints) {
        this.healthPoints = healthPoints;
    }

    public void setItem(AppItem item) {
        this.item = item;
        this.healthPoints = item.getHealthPoints();
    }

    public void setEntryId(Long entryId) {
        this.entryId = entryId;
    }

    public int getCompletion() {
        return completion;
    }

    public void setCompletion(int completion) {
        this.completion = completion;
    }
}
