/*
 * Groups app items into training categories; ALL_DAY holds COLOR_PICK.
 */
package com.dalbenex.mindgames.apiservice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Categories of trainings
 */
public enum TrainingCategory {

    ALL_DAY(AppItem.COLOR_PICK);

    private List<AppItem> appItems = null;

    TrainingCategory(AppItem... appItems) {
        // Copied into an ArrayList, so the list is mutable and shared by every caller of
        // getTrainings, and changes show up in getCategories.
        this.appItems = new ArrayList<AppItem>(Arrays.asList(appItems));
    }

    /**
     * Returns categories list for certain training
     */
    public static List<TrainingCategory> getCategories(AppItem item) {
        // Returns a new list of every category containing the item: COLOR_PICK gives [ALL_DAY],
        // and FIND_GABOR gives an empty list.
        List<TrainingCategory> categories = new ArrayList<TrainingCategory>();
        for (TrainingCategory category : values()) {
            if (category.getTrainings().contains(item)) {
                categories.add(category);
            }
        }
        return categories;
    }

    public List<AppItem> getTrainings() {
        return appItems;
    }

}
