/*
 * Snackbar action that opens LevelActivity for the holder's lastUnlockedItem, read through the
 * click listener when the action is tapped.
 */
package com.dalbenex.mindgames.game.story.holder;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dalbenex.mindgames.activity.LevelActivity;

class LevelUnlockListener implements View.OnClickListener {


    final LevelClickListener parent;

    LevelUnlockListener(LevelClickListener levelClickListener) {
        this.parent = levelClickListener;
    }

    @Override
    public void onClick(View v) {
        parent.owner.context.startActivity(new Intent((Activity) parent.owner.context, LevelActivity.class).putExtra("appItem", parent.owner.lastUnlockedItem));
    }
}
