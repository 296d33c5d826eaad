/*
 * Opens ShowHintsActivity for the intro screen's item and finishes the intro, so the hints screen
 * replaces it.
 */
package com.dalbenex.mindgames.activity.testtraining;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

/**
 * Open hints
 */
class HintsButtonListener implements View.OnClickListener {


    final HintStartActivity activity;
    final Button button;

    HintsButtonListener(HintStartActivity activity, Button button) {
        this.activity = activity;
        this.button=button;
    }


    @Override
    public void onClick(View v) {
        // Disabled first, so a quick second tap cannot start a second hints screen before finish
        // takes effect.
        button.setEnabled(false);

            Intent i = new Intent(activity, ShowHintsActivity.class);
            i.putExtra("appItem", activity.appItem);
            activity.startActivity(i);
            activity.finish();

    }
}
