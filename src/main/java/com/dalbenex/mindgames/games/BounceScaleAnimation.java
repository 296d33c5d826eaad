/*
 * Pulses a view by scaling it from full size up to 110% and back on both axes together, adding
 * both animators to the inherited animator set.
 */
package com.dalbenex.mindgames.games;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class BounceScaleAnimation extends AnimationBase{
        @Override
        public void animate(final View target) {
            getAnimatorSet()
                .playTogether(ObjectAnimator.ofFloat(target, "scaleY", 1.0f, 1.1f, 1.0f), ObjectAnimator.ofFloat(target, "scaleX", 1.0f, 1.1f, 1.0f));
        }
}
