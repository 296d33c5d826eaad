/*
 * Builds Intents that all open LevelActivity for a chosen game entry, passing the entry under the
 * "appItem" extra. Like GameLauncher, one instance is made by init and returned by getInstance,
 * which throws until init has run; later init calls keep the first Context.
 */
package com.dalbenex.mindgames.navigation;

import android.content.Context;
import android.content.Intent;

import com.dalbenex.mindgames.activity.LevelActivity;
import com.dalbenex.mindgames.apiservice.AppItem;

public class LevelLauncher {

    /**
     * Shared instance; null until init runs.
     */
    private static LevelLauncher instance = null;
    private Context context;

    /**
     * Private, so instances come only from init.
     */
    private LevelLauncher(Context context) {
        this.context = context;
    }

    /**
     * Returns the existing instance without creating one.
     */
    public static LevelLauncher getInstance() {
        if (instance == null) {
            throw new IllegalStateException("service not initialized");
        }
        return instance;
    }

    /**
     * Only the first call creates the instance; later calls ignore their Context.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new LevelLauncher(context);
        }
    }

    /**
     * Every case targets the same activity and differs only in the extra; entries without a case
     * give null, and a null appItem throws NullPointerException at the switch.
     */
    public Intent getIntent(AppItem appItem) {
        Intent intent = null;
        switch (appItem) {
            // PROGRESS falls through to HUE_ARRANGEMENT, so PROGRESS opens LevelActivity with
            // appItem = HUE_ARRANGEMENT, not PROGRESS.
            case PROGRESS:
            case HUE_ARRANGEMENT:
                intent = new Intent(context, LevelActivity.class)
                        .putExtra("appItem", AppItem.HUE_ARRANGEMENT);
                break;
            case COLOR_PICK:
                intent = new Intent(context, LevelActivity.class)
                        .putExtra("appItem", AppItem.COLOR_PICK);
                break;
            case NUMBER_SACCADE:
                intent = new Intent(context, LevelActivity.class)
                        .putExtra("appItem", AppItem.NUMBER_SACCADE);
                break;
            case MOVING_OBJECT:
                intent = new Intent(context, LevelActivity.class)
                        .putExtra("appItem", AppItem.MOVING_OBJECT);
                break;
            case FOCUS_CHECK:
                intent = new Intent(context, LevelActivity.class)
                        .putExtra("appItem", AppItem.FOCUS_CHECK);
                break;
            case FIND_GABOR:
                intent = new Intent(context, LevelActivity.class)
                        .putExtra("appItem", AppItem.FIND_GABOR);
                break;
            case MINDY_OBJECTS:
                intent = new Intent(context, LevelActivity.class)
                        .putExtra("appItem", AppItem.MINDY_OBJECTS);
                break;
        }
        return intent;
    }
}
