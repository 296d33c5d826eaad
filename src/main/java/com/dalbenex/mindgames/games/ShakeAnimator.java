/*
 * Adds one horizontal translation animator to the set from AnimationBase. Its eight keyframes
 * share the set's duration evenly, in px, starting and ending at 0.
 */
package com.dalbenex.mindgames.games;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

/**
 * Moves the view sideways back and forth with a fading swing and leaves it where it was.
 */
public class ShakeAnimator extends AnimationBase {
    @Override
    public void animate(View target) {
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(target, "translationX", 0f, 20f, -20f, 15f, -15f, 8f, -8f, 0f));
    }
}
