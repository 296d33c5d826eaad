/*
 * Plays three property animators together on the view: scaleX, scaleY and rotation. Each has eight
 * keyframes spread evenly over AnimationBase's duration.
 */
package com.dalbenex.mindgames.games;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

/**
 * Shrinks the view a little, then swells it while it wobbles left and right, and returns it to
 * its normal size and angle.
 */
public class TadaAnimator extends AnimationBase {
    @Override
    public void animate(View target) {
        // scaleX and scaleY share values so the view keeps its proportions. Rotation swings ±4
        // degrees, and everything ends at 1 and 0.
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(target, "scaleX", 1f, 0.9f, 0.9f, 1.1f, 1.1f, 1.1f, 1.1f, 1f),
                ObjectAnimator.ofFloat(target, "scaleY", 1f, 0.9f, 0.9f, 1.1f, 1.1f, 1.1f, 1.1f, 1f),
                ObjectAnimator.ofFloat(target, "rotation", 0f, -4f, -4f, 4f, -4f, 4f, -4f, 0f));
    }
}
