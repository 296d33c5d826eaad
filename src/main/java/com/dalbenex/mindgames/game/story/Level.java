/*
 * Lists the story rows in display order, each with a level number, a row type and its ordered
 * games. In every constant, the level number equals the count of listed games, and LevelViewHolder
 * reads that many games from each row.
 */
package com.dalbenex.mindgames.game.story;

import com.dalbenex.mindgames.apiservice.AppItem;

import java.util.Arrays;
import java.util.List;

public enum Level {
    LEVEL_1(1, Type.TRAININGS, AppItem.MOVING_OBJECT),
    LEVEL_2(2, Type.TRAININGS, AppItem.NUMBER_SACCADE,
            AppItem.HUE_ARRANGEMENT),
    LEVEL_3(3, Type.TRAININGS, AppItem.MINDY_OBJECTS, AppItem.FIND_GABOR, AppItem.FOCUS_CHECK),
    LEVEL_4(1, Type.TRAININGS, AppItem.COLOR_PICK)
    ;
    private final List<AppItem> trainings;
    private int level;
    private Type type;

    Level(int level, Type type, AppItem... appItem) {
        // A null list results only when a null array is passed explicitly. Arrays.asList gives a
        // fixed-size list backed by the array.
        this.trainings = appItem == null ? null : Arrays.asList(appItem);
        this.level = level;
        this.type = type;
    }

    public int getLevel() {
        return level;
    }

    public List<AppItem> getTrainings() {
        return trainings;
    }

    public Type getType() {
        return type;
    }

    public enum Type {TITLE, TRAININGS}
}
