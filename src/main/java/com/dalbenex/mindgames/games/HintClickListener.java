/*
 * Handles the Try button: dismisses the unlock dialog, opens ShowHintsActivity with the item under
 * the "appItem" extra, and finishes the current activity so it is removed from the back stack.
 */
package com.dalbenex.mindgames.games;

import android.content.Intent;
import android.view.View;

import com.dalbenex.mindgames.activity.testtraining.ShowHintsActivity;
import com.dalbenex.mindgames.apiservice.AppItem;

class HintClickListener implements View.OnClickListener {
    private final GameUnlockDialog owner;
    private final AppItem appItem;

    HintClickListener(GameUnlockDialog owner, AppItem appItem) {
        this.owner = owner;
        this.appItem = appItem;
    }

    @Override
    public void onClick(View view) {
        this.owner.dialog.dismiss();
        Intent localIntent = new Intent(this.owner.activity, ShowHintsActivity.class);
        localIntent.putExtra("appItem", this.appItem);
        this.owner.activity.startActivity(localIntent);
        this.owner.activity.finish();
    }
}
