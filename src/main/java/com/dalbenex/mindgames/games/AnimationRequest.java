/*
 * Fluent request for one animation: the constructor takes the animator from a Techniques value,
 * duration replaces the five-second default, and into stores the target, builds and starts the
 * animation at once, then wraps it in an AnimationHandle. Delay stays 0, the interpolator null and
 * listeners empty, because nothing here changes them.
 */
package com.dalbenex.mindgames.games;

import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

public final class AnimationRequest {
    AnimationBase animator;
    long duration = 5 * 1000; // Default duration per view: 5 seconds
    List<com.nineoldandroids.animation.Animator.AnimatorListener> listeners = new ArrayList<com.nineoldandroids.animation.Animator.AnimatorListener>();
    long delay = 0;
    Interpolator interpolator;
    View target;

    AnimationRequest(Techniques techniques) {
        animator = techniques.getAnimator();
    }

    public AnimationRequest duration(long duration) {
        this.duration = duration;
        return this;
    }

    public AnimationHandle into(View target) {
        this.target = target;
        AnimationBuilder resultBuilder = new AnimationBuilder(this);

        return new AnimationHandle(resultBuilder.build(), this.target);
    }
}
