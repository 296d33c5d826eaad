/*
 * Maps each game entry to an Intent that opens that game's activity and carries the entry itself
 * under the "appItem" extra. One instance is made by init with a Context and returned by
 * getInstance, which throws until init has run. Later init calls keep the first Context. Callers
 * pass an entry to getIntent and start the Intent it returns.
 */
package com.dalbenex.mindgames.navigation;

import android.content.Context;
import android.content.Intent;

import com.dalbenex.mindgames.apiservice.AppItem;
import com.dalbenex.mindgames.games.MindyObjectsGameActivity;
import com.dalbenex.mindgames.games.gabor.FindGaborGameActivity;
import com.dalbenex.mindgames.games.gp.GrowingPatternsGameActivity;
import com.dalbenex.mindgames.games.hue.HueTrainingActivity;
import com.dalbenex.mindgames.games.movingobjects.MovingObjectsTrainingActivity;
import com.dalbenex.mindgames.games.peripheralcircles.ColorPickGameActivity;
import com.dalbenex.mindgames.games.sum.NumberSaccadeGameActivity;

public class GameLauncher {

    /**
     * Shared instance; stays null until init runs.
     */
    private static GameLauncher instance = null;
    /**
     * Context used to build every Intent; it comes from the first init call.
     */
    private Context context;

    /**
     * Private, so the only instance comes from init.
     */
    private GameLauncher(Context context) {
        this.context = context;
    }

    /**
     * Returns the existing instance without creating one.
     */
    public static GameLauncher getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Start Activity Controller not initialized");
        }
        return instance;
    }

    /**
     * Creates the instance on the first call only; the Context passed to any later call is
     * ignored.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new GameLauncher(context);
        }
    }

    /**
     * Entries without a case, such as PROGRESS, leave intent null, so callers must check before
     * starting it; a null appItem throws NullPointerException at the switch.
     */
    public Intent getIntent(AppItem appItem) {
        Intent intent = null;
        switch (appItem) {
            case MOVING_OBJECT:
                // Each extra repeats the case's own value, e.g. MOVING_OBJECT opens
                // MovingObjectsTrainingActivity with appItem = MOVING_OBJECT.
                intent = new Intent(context, MovingObjectsTrainingActivity.class)
                        .putExtra("appItem", AppItem.MOVING_OBJECT);
                break;
            case HUE_ARRANGEMENT:
                intent = new Intent(context, HueTrainingActivity.class)
                        .putExtra("appItem", AppItem.HUE_ARRANGEMENT);
                break;
            case COLOR_PICK:
                intent = new Intent(context, ColorPickGameActivity.class)
                        .putExtra("appItem", AppItem.COLOR_PICK);
                break;
            case NUMBER_SACCADE:
                intent = new Intent(context, NumberSaccadeGameActivity.class)
                        .putExtra("appItem", AppItem.NUMBER_SACCADE);
                break;

            case FOCUS_CHECK:
                // FOCUS_CHECK opens GrowingPatternsGameActivity, whose name does not match the
                // entry's.
                intent = new Intent(context, GrowingPatternsGameActivity.class)
                        .putExtra("appItem", AppItem.FOCUS_CHECK);
                break;

            case FIND_GABOR:
                intent = new Intent(context, FindGaborGameActivity.class)
                        .putExtra("appItem", AppItem.FIND_GABOR);
                break;

            case MINDY_OBJECTS:
                intent = new Intent(context, MindyObjectsGameActivity.class)
                        .putExtra("appItem", AppItem.MINDY_OBJECTS);
                break;
        }
        return intent;
    }
}
