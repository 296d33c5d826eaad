/*
 * Final step of the unlock animation chain: when the second half of the icon flip ends, it makes
 * the title, the layout holding the Try and Continue buttons, and the description visible
 * together. It does nothing on start or repeat.
 */
package com.dalbenex.mindgames.games;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

class TextRevealListener implements Animation.AnimationListener {
    private final GameUnlockDialog owner;
    private final TextView gameDesc;
    private final TextView gameTitle;

    TextRevealListener(GameUnlockDialog owner, TextView gameTitle, TextView gameDesc) {
        this.owner = owner;
        this.gameTitle = gameTitle;
        this.gameDesc = gameDesc;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.gameTitle.setVisibility(View.VISIBLE);
        this.owner.buttonsLayout.setVisibility(View.VISIBLE);
        this.gameDesc.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
