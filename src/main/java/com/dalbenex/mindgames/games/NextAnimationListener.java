/*
 * Chains two animations. When the animation it listens to ends, it starts a second, stored
 * animation on the stored image view.
 */
package com.dalbenex.mindgames.games;

import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * When the observed animation ends, starts the given animation on the image. Here, the fade-in
 * leads into the pop-in.
 */
class NextAnimationListener implements Animation.AnimationListener {
    private final GameUnlockDialog owner;
    private final Animation animation;
    private final ImageView image;

    NextAnimationListener(GameUnlockDialog owner, ImageView image, Animation animation) {
        this.owner = owner;
        this.image = image;
        this.animation = animation;
    }

    @Override
    public void onAnimationEnd(Animation endedAnimation) {
        // Runs once, after the observed animation has finished all its repeats, so the second
        // animation never overlaps the first.
        this.image.startAnimation(this.animation);
    }

    @Override
    public void onAnimationRepeat(Animation endedAnimation) {
    }

    @Override
    public void onAnimationStart(Animation endedAnimation) {
    }
}
