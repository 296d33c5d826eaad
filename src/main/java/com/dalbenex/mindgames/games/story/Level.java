/*
 * Maps each of seven story levels to an ordered list of game items, fixed when the constants are
 * built; getGames returns that list, which is fixed-size because Arrays.asList wraps the
 * constructor's varargs array.
 */
package com.dalbenex.mindgames.games.story;

import com.dalbenex.mindgames.apiservice.AppItem;

import java.util.Arrays;
import java.util.List;

import static com.dalbenex.mindgames.apiservice.AppItem.HUE_ARRANGEMENT;
import static com.dalbenex.mindgames.apiservice.AppItem.MOVING_OBJECT;

public enum Level {
    LEVEL1(MOVING_OBJECT),
    LEVEL2(HUE_ARRANGEMENT, MOVING_OBJECT),
    /**
     * A game may appear more than once in a level; this entry holds three items, two of them the
     * same.
     */
    LEVEL3(MOVING_OBJECT, HUE_ARRANGEMENT, HUE_ARRANGEMENT),
    LEVEL4(HUE_ARRANGEMENT, MOVING_OBJECT),
    LEVEL5(MOVING_OBJECT),
    LEVEL6(MOVING_OBJECT, HUE_ARRANGEMENT, HUE_ARRANGEMENT),
    LEVEL7(MOVING_OBJECT);

    private final List<AppItem> games;

    Level(AppItem ... games) {
        this.games = Arrays.asList(games);
    }

    public List<AppItem> getGames() {
        return games;
    }
}
