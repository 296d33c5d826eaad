/*
 * Moves the hints pager forward one page per tap. On the last page it shows a countdown dialog for
 * a GAME item and, for any other type, launches the activity that GameLauncher maps the item to,
 * then finishes the hints screen.
 */
package com.dalbenex.mindgames.activity.testtraining;

import android.content.Intent;
import android.view.View;

import com.dalbenex.mindgames.apiservice.AnalyticsTracker;
import com.dalbenex.mindgames.apiservice.AppItem;
import com.dalbenex.mindgames.games.CountdownDialog;

/**
 * Pager next button listener
 */
class NextButtonListener implements View.OnClickListener {


    final ShowHintsActivity activity;

    NextButtonListener(ShowHintsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The target intent is built on every tap but is only started in the last branch.
        Intent i = activity.intentRouter.getIntent(activity.appItem);
        i.putExtra("appItem", activity.appItem);
        // With 3 pages, taps on pages 0 and 1 advance; on page 2, 2+1<3 is false, so the tap falls
        // through to the start branches.
        if (activity.pager.getCurrentItem()+1<activity.hintAdapter.getCount()){
            activity.pager.setCurrentItem(activity.pager.getCurrentItem()+1);
        } else if (activity.appItem.getType() == AppItem.Type.GAME){
            CountdownDialog cd = new CountdownDialog(activity, activity.appItem);
            cd.show();
        }else{
            // Disabled before launching so a repeated tap cannot start the activity twice; a
            // "start" action is tracked, "from_hint" is flagged on the intent and the transition
            // animation is turned off.
            activity.nextButton.setEnabled(false);
            i.putExtra("appItem", activity.appItem);
            AnalyticsTracker at = AnalyticsTracker.getInstance();
            at.trackItemAction(activity.appItem, "start");
            i.putExtra("from_hint", true);
            activity.startActivity(i);
            activity.overridePendingTransition(0,0);
            activity.finish();
        }

    }
}
