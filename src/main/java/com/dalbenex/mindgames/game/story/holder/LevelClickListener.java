/*
 * Handles a tap on one game row, after a 100 ms vibration. If the row's game is in the shared
 * unlocked list, it opens LevelActivity for that game. Otherwise it finds the nearest earlier
 * unlocked game and offers it through a snackbar action.
 */
package com.dalbenex.mindgames.game.story.holder;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Vibrator;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.dalbenex.mindgames.R;
import com.dalbenex.mindgames.activity.LevelActivity;
import com.dalbenex.mindgames.apiservice.AppItem;

class LevelClickListener implements View.OnClickListener {
    final LevelViewHolder owner;
    final Vibrator vibrator;
    final AppItem item;

    LevelClickListener(LevelViewHolder levelViewHolder, Vibrator vibrator, AppItem levelItem){
        this.owner = levelViewHolder;
        this.vibrator = vibrator;
        this.item = levelItem;
    }

    @Override
    public void onClick(View v) {
        vibrator.vibrate(100);
        if (LevelViewHolder.unlockedItems.contains(item)){
            // Disabling the row makes it ignore further taps while the activity starts; nothing
            // shown here enables it again.
            owner.layoutView.setEnabled(false);
            // Scene transitions need API 21, with the icon shared under the name game_icon; older
            // devices get a plain activity start.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                owner.context.startActivity(new Intent((Activity) owner.context, LevelActivity.class).putExtra("appItem", item),
                        ActivityOptions
                                .makeSceneTransitionAnimation((Activity) owner.context, owner.imageView,"game_icon").toBundle());
            }else {
                owner.context.startActivity(new Intent((Activity) owner.context, LevelActivity.class).putExtra("appItem", item));
            }
        }else {
            // Walk back from the locked item to the nearest unlocked one
            for (AppItem appItem : LevelViewHolder.allLevelItems) {
                if (item == appItem) {
                    // Checks indices from the item's own position down to 0: an item at index 3
                    // checks 3, 2, 1, then 0. Index 0 is added to the unlocked list on every bind,
                    // so a match is found, and the first match is kept.
                    for (int i=0; i < LevelViewHolder.allLevelItems.indexOf(appItem)+ 1; i++){
                        AppItem lastUnlocked= LevelViewHolder.allLevelItems.get(LevelViewHolder.allLevelItems.indexOf(appItem)-i);
                        if (LevelViewHolder.unlockedItems.contains(lastUnlocked)){
                            owner.lastUnlockedItem = lastUnlocked;
                            break;
                        }
                    }
                }
            }
            Snackbar snackbar = Snackbar.make(owner.layoutView, "Oops... Game is locked", Snackbar.LENGTH_LONG)
                    .setActionTextColor(ContextCompat.getColor(owner.context, R.color.game_snackbar_action_color))
                    .setAction("PLAY TO UNLOCK!", new LevelUnlockListener(this));
            snackbar.getView()
                    .setBackgroundColor(ContextCompat.getColor(owner.context, R.color.game_snackbar_background_color));
            snackbar.show();
        }
    }
}
