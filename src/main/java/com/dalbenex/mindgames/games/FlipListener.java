/*
 * Performs the midpoint of a two-part icon flip: when flipToMiddle ends, it sets the image
 * background to the unlocked or locked icon according to owner.showingUnlocked, then starts
 * flipFromMiddle on the same image. An end event from any other animation only inverts
 * showingUnlocked.
 */
package com.dalbenex.mindgames.games;

import android.view.animation.Animation;
import android.widget.ImageView;

class FlipListener implements Animation.AnimationListener {
    private final GameUnlockDialog owner;
    private final ImageView image;

    FlipListener(GameUnlockDialog owner, ImageView image) {
        this.owner = owner;
        this.image = image;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Compared by reference, so the animation must be the exact instance held in the owner's
        // flipToMiddle field.
        if (animation == this.owner.flipToMiddle) {
            if (this.owner.showingUnlocked)
                this.image.setBackground(this.owner.unlockedIcon);
            else
                this.image.setBackground(this.owner.lockedIcon);
            this.image.clearAnimation();
            this.image.setAnimation(this.owner.flipFromMiddle);
            this.image.startAnimation(this.owner.flipFromMiddle);
        }
        else {
            this.owner.showingUnlocked = !this.owner.showingUnlocked;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
