/*
 * Runs when the unlock layout's fade animation ends: makes the game image visible and starts its
 * bounce fade-in, the second step of the dialog's animation chain. Visibility is set first so that
 * the fade-in is drawn.
 */
package com.dalbenex.mindgames.games;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

class ShowAfterAnimationListener implements Animation.AnimationListener {
    private final GameUnlockDialog owner;
    private final Animation fadeInAnim;
    private final ImageView image;

    ShowAfterAnimationListener(GameUnlockDialog owner, ImageView image, Animation fadeInAnim) {
        this.owner = owner;
        this.image = image;
        this.fadeInAnim = fadeInAnim;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.image.setVisibility(View.VISIBLE);
        this.image.startAnimation(this.fadeInAnim);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
