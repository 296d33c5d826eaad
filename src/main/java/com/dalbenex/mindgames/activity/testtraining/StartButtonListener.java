/*
 * Handles the intro screen's start button: it disables the button, asks StatsService for the
 * item's history with an argument of 1, and shows a countdown dialog when the item is a GAME.
 */
package com.dalbenex.mindgames.activity.testtraining;

import android.view.View;

import com.dalbenex.mindgames.apiservice.AppItem;
import com.dalbenex.mindgames.apiservice.StatsService;
import com.dalbenex.mindgames.games.CountdownDialog;

/**
 * When we are about to start program/test
 */
class StartButtonListener implements View.OnClickListener {

    final HintStartActivity activity;

    StartButtonListener(HintStartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Disabled first, so repeated taps cannot open more than one countdown.
        activity.startButton.setEnabled(false);
        StatsService.getInstance().getHistoryFor(activity.appItem, 1);

        if (activity.appItem.getType() == AppItem.Type.GAME) {
            CountdownDialog cd = new CountdownDialog(activity, activity.appItem);
            cd.show();

        }

    }
}
